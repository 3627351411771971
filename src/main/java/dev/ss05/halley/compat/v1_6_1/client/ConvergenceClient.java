package dev.ss05.halley.compat.v1_6_1.client;

import cyou.rimuru.rimulib.client.cinematic.Cutscene;
import cyou.rimuru.rimulib.client.cinematic.CutsceneDirector;

import dev.ss05.halley.compat.v1_6_1.ConvergenceFx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_638;

/** The Stellar Convergences playing on this client, and their film. */
public final class ConvergenceClient {
    /** A convergence counts as running until this long past its hit (its finale fires up to 240 after). */
    private static final long AFTER_HIT = 300;
    private static final List<ConvergenceFx> ACTIVE = new ArrayList<>();

    private ConvergenceClient() {}

    /** A convergence arrived: it runs until well past its hit; your own gets its film when films are automatic. */
    static void start(ConvergenceFx fx) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;
        ACTIVE.add(fx);
        if (mc.field_1724 != null && mc.field_1724.method_5628() == fx.casterId()) ConvergenceFilm.start(fx);
    }

    /** The convergences still running. */
    static List<ConvergenceFx> active() {
        class_638 level = class_310.method_1551().field_1687;
        if (level == null) ACTIVE.clear();
        else ACTIVE.removeIf(fx -> level.method_8510() > fx.hitAt() + AFTER_HIT);
        return ACTIVE;
    }

    /** The weapons' own films, held behind the convergence's film. */
    static List<Cutscene> held() {
        return CutsceneDirector.waiting();
    }

    /** Each client tick: while the plate's skill is selected, its picks follow the weapons' tuning to the server. */
    public static void tick() {
        if (ConvergencePlate.isSelected()) ConvergencePlate.sync(false);
    }
}
