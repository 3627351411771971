// Stand-in for Minecraft 1.20.1 (intermediary names): DimensionType, only the overworld's sky angle.
package net.minecraft;

public class class_2874 {
    /** getSkyAngle: the sun's place in its round (0 noon, 0.5 midnight) at this time of day. */
    public float method_28528(long time) {
        double t = time / 24000.0 - 0.25;
        double d = t - Math.floor(t);
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0F;
    }
}
