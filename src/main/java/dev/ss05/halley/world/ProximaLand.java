package dev.ss05.halley.world;

import dev.ss05.halley.HalleyConfig;
import dev.ss05.halley.ProximaPlan;
import dev.ss05.halley.compat.StarBridge;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3481;

/**
 * The land a flare leaves, column by column outward from the target: plants, leaves and logs burnt
 * away; the ground charred inside the char radius and scorched (grass to dirt) out to the scorch radius.
 * With {@code plantsOnly} only the burning. The bowl itself is left to the crater's carving, and columns
 * the host keeps ({@code spares}) are skipped. A bounded number of columns each tick.
 */
public final class ProximaLand {
    private final class_3218 level;
    private final ProximaPlan plan;
    private final boolean plantsOnly;
    private final int x0, z0;
    /** Column offsets (dx, dz packed in 16 bits each), nearest to the target first. */
    private final int[] columns;
    private int cursor;
    /** Columns reached while their chunk was not loaded, tried again later. */
    private final IntArrayList unloaded = new IntArrayList();

    public ProximaLand(class_3218 level, ProximaPlan plan, boolean plantsOnly) {
        this.level = level;
        this.plan = plan;
        this.plantsOnly = plantsOnly;
        x0 = (int) Math.floor(plan.target.field_1352);
        z0 = (int) Math.floor(plan.target.field_1350);
        int reach = (int) Math.ceil(plan.params.scorchRadius()) + 1;
        long[] keyed = new long[(2 * reach + 1) * (2 * reach + 1)];
        int n = 0;
        for (int dx = -reach; dx <= reach; dx++)
            for (int dz = -reach; dz <= reach; dz++) {
                double r = distance(pack(dx, dz));
                if (r <= plan.params.scorchRadius()) keyed[n++] = (long) (r * 1024.0) << 32 | (pack(dx, dz) & 0xFFFFFFFFL);
            }
        keyed = Arrays.copyOf(keyed, n);
        Arrays.sort(keyed);
        columns = new int[n];
        for (int i = 0; i < n; i++) columns[i] = (int) keyed[i];
    }

    /** Changes the land out to this radius, a bounded number of columns this tick. */
    public void tick(double radius) {
        int budget = HalleyConfig.chunksPerTick() * 256;
        Map<class_2338, class_2680> changes = new HashMap<>();
        while (budget > 0 && cursor < columns.length && distance(columns[cursor]) <= radius) {
            budget--;
            visit(columns[cursor++], changes);
        }
        for (int i = unloaded.size() - 1; i >= 0 && budget > 0 && cursor == columns.length; i--, budget--) {
            int column = unloaded.getInt(i);
            if (loaded(column)) {
                unloaded.removeInt(i);
                visit(column, changes);
            }
        }
        if (!changes.isEmpty()) StarBridge.paint(level, changes);
    }

    /** Every column in a loaded chunk is done. */
    public boolean loadedDone() {
        return cursor == columns.length;
    }

    /** Every column is done. */
    public boolean finished() {
        return loadedDone() && unloaded.isEmpty();
    }

    private void visit(int column, Map<class_2338, class_2680> changes) {
        if (!loaded(column)) {
            unloaded.add(column);
            return;
        }
        int x = x0 + (short) (column >> 16), z = z0 + (short) column;
        double r = distance(column);
        if (StarBridge.spares(level, x, z)) return;
        // Columns the bowl carves are the crater's (the same test as its floor).
        if (!plantsOnly && plan.bowlDepth(r / plan.edge(x + 0.5, z + 0.5)) >= 0.5) return;
        class_2338.class_2339 at = new class_2338.class_2339(x, level.method_8624(class_2902.class_2903.field_13202, x, z) - 1, z);
        for (int i = 0; i < 40 && at.method_10264() > level.method_31607(); i++, at.method_10100(0, -1, 0)) {
            class_2680 state = level.method_8320(at);
            if (state.method_26215()) continue;
            if (burns(state)) {
                changes.put(at.method_10062(), class_2246.field_10124.method_9564());
                continue;
            }
            class_2680 ground = plantsOnly ? null : ground(state, r, plan.noise(x, at.method_10264(), z));
            if (ground != null) changes.put(at.method_10062(), ground);
            return;
        }
    }

    /** Plants, leaves and logs (not water plants). */
    private static boolean burns(class_2680 state) {
        return state.method_26227().method_15769() && (state.method_26164(class_3481.field_15475)
                || state.method_26164(class_3481.field_15503) || state.method_26164(class_3481.field_44471));
    }

    /** The ground's top block after the flare, or null to keep it. */
    private class_2680 ground(class_2680 state, double r, float noise) {
        boolean soil = state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10566);
        if (!soil) return null;
        if (r < plan.params.charRadius())
            return (noise < 0.35F ? class_2246.field_23869 : class_2246.field_10253).method_9564();
        return state.method_27852(class_2246.field_10566) ? null : class_2246.field_10566.method_9564();
    }

    private boolean loaded(int column) {
        return level.method_8393((x0 + (short) (column >> 16)) >> 4, (z0 + (short) column) >> 4);
    }

    private double distance(int column) {
        return plan.horizontal(x0 + (short) (column >> 16) + 0.5, z0 + (short) column + 0.5);
    }

    private static int pack(int dx, int dz) {
        return dx << 16 | (dz & 0xFFFF);
    }
}
