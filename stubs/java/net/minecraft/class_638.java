// Stand-in for Minecraft 1.20.1 (intermediary names): ClientWorld over the server world's blocks and clock; counts particles.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_638 extends class_1937 {
    /** Particles added, counted by type id; the console's {@code particles} takes and clears it. */
    public final Map<String, Integer> particles = new LinkedHashMap<>();
    private final class_5294 dimensionEffects = new class_5294(192.0F);

    /** The client level over {@code server}'s blocks and clock. */
    public class_638(class_1937 server) {
        super(true, server);
    }

    public void method_8406(class_2394 parameters, double x, double y, double z, double vx, double vy, double vz) {
        particles.merge(parameters.method_10295().toString(), 1, Integer::sum);
    }

    public void method_8466(class_2394 parameters, boolean alwaysSpawn, double x, double y, double z,
            double vx, double vy, double vz) {
        particles.merge(parameters.method_10295().toString(), 1, Integer::sum);
    }

    public class_5294 method_28103() {
        return dimensionEffects;
    }

    /** getSkyAngle, the overworld's. */
    public float method_30274(float tickDelta) {
        double t = method_8532() / 24000.0 - 0.25;
        double d = t - Math.floor(t);
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0F;
    }

    /** getStarBrightness. */
    public float method_23787(float tickDelta) {
        float f = method_30274(tickDelta);
        float g = 1.0F - (class_3532.method_15362(f * (float) (Math.PI * 2)) * 2.0F + 0.25F);
        g = class_3532.method_15363(g, 0.0F, 1.0F);
        return g * g * 0.5F;
    }
}
