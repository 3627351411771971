package dev.ss05.halley.compat.v1_6_1.client;

import cyou.rimuru.rimulib.client.cinematic.Subject;
import cyou.rimuru.shootingstardemo.lli1ll11l;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_243;

/**
 * The director's subject for one running effect: it stands where the strike was cast from and
 * faces its target. One instance per effect, so the director knows the effect's film by it.
 */
final class FxSubject implements Subject {
    private static final Map<lli1ll11l, FxSubject> SUBJECTS = new WeakHashMap<>();
    private final class_243 feet;
    private final class_243 forward;

    private FxSubject(lli1ll11l effect) {
        feet = effect.liiillli1l;
        class_243 flat = new class_243(effect.i1Ii11l.field_1352 - feet.field_1352, 0, effect.i1Ii11l.field_1350 - feet.field_1350);
        forward = flat.method_1027() < 1.0E-6 ? new class_243(0, 0, 1) : flat.method_1029();
    }

    static synchronized Subject of(lli1ll11l effect) {
        return SUBJECTS.computeIfAbsent(effect, FxSubject::new);
    }

    @Override
    public class_243 feet(float partial) {
        return feet;
    }

    @Override
    public class_243 forward() {
        return forward;
    }
}
