// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** Random. */
public interface class_5819 {
    static class_5819 method_43049(long seed) { return new Java(seed); }
    static class_5819 method_43047() { return new Java(System.nanoTime() ^ 0x5DEECE66DL); }

    void method_43052(long seed);
    int method_43054();
    int method_43048(int bound);
    long method_43055();
    boolean method_43056();
    float method_43057();
    double method_43058();
    double method_43059();



    /** The stand-in's only implementation, over java.util.Random. */
    final class Java implements class_5819 {
        private final java.util.Random random;

        Java(long seed) { random = new java.util.Random(seed); }

        @Override public void method_43052(long seed) { random.setSeed(seed); }
        @Override public int method_43054() { return random.nextInt(); }
        @Override public int method_43048(int bound) { return random.nextInt(bound); }
        @Override public long method_43055() { return random.nextLong(); }
        @Override public boolean method_43056() { return random.nextBoolean(); }
        @Override public float method_43057() { return random.nextFloat(); }
        @Override public double method_43058() { return random.nextDouble(); }
        @Override public double method_43059() { return random.nextGaussian(); }
    }
}
