// Stand-in for Minecraft 1.20.1 (intermediary names): ClientWorld over the server world's blocks and clock; counts particles; its sky's colour, angle and stars.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.impl.StandInMixins;

public class class_638 extends class_1937 {
    static final String SKY_ANGLE = "Lnet/minecraft/class_638;method_30274(F)F";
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

    /** getSkyColor: the plains' sky colour, by daylight (the add-on's mixins may change it at TAIL). */
    public class_243 method_23777(class_243 cameraPos, float tickDelta) {
        float light = class_3532.method_15363(class_3532.method_15362(skyAngle("method_23777", tickDelta) * (float) (Math.PI * 2)) * 2.0F + 0.5F, 0.0F, 1.0F);
        class_243 colour = new class_243(0x78 / 255.0 * light, 0xA7 / 255.0 * light, light);
        return StandInMixins.inject(this, class_638.class, "method_23777", "TAIL", cameraPos, tickDelta, colour)
                ? (class_243) StandInMixins.returned() : colour;
    }

    /** getSkyAngle, the overworld's at the time of day (in the game the level inherits it). */
    public float method_30274(float tickDelta) {
        return method_8597().method_28528(method_8532());
    }

    /** The sky angle as {@code method} reads it (the add-on's mixins may redirect that call). */
    private float skyAngle(String method, float tickDelta) {
        return StandInMixins.redirect(this, class_638.class, method, SKY_ANGLE, 0, this, tickDelta)
                ? (Float) StandInMixins.returned() : method_30274(tickDelta);
    }

    /** getStarBrightness (the add-on's mixins may change it at TAIL). */
    public float method_23787(float tickDelta) {
        float f = skyAngle("method_23787", tickDelta);
        float g = 1.0F - (class_3532.method_15362(f * (float) (Math.PI * 2)) * 2.0F + 0.25F);
        g = class_3532.method_15363(g, 0.0F, 1.0F);
        float brightness = g * g * 0.5F;
        return StandInMixins.inject(this, class_638.class, "method_23787", "TAIL", tickDelta, brightness)
                ? (Float) StandInMixins.returned() : brightness;
    }
}
