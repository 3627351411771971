// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** MathHelper. */
public final class class_3532 {
    private class_3532() {}

    /**
     * Gives an exact cosine, while Minecraft reads a sine table, so its results differ slightly.
     */
    public static float method_15362(float v) { return (float) Math.cos(v); }
    public static int method_15375(float v) { int i = (int) v; return v < i ? i - 1 : i; }
    public static int method_15357(double v) { int i = (int) v; return v < i ? i - 1 : i; }
    public static int method_15386(float v) { int i = (int) v; return v > i ? i + 1 : i; }
    public static int method_15384(double v) { int i = (int) v; return v > i ? i + 1 : i; }
    public static int method_15340(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double method_15350(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); }
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }
}
