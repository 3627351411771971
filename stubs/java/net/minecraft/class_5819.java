// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** Random. */
public interface class_5819 {
    static class_5819 method_43049(long seed) { return new Java(seed); }
    static class_5819 method_43047() { return new Java(System.nanoTime() ^ 0x5DEECE66DL); }

    long method_43055();
    float method_43057();
    double method_43058();
    double method_43059();

    /** The stand-in's only implementation, over java.util.Random. */
    final class Java implements class_5819 {
        private final java.util.Random random;

        /**
         * Shared use across threads works here; the game's seeded random throws on concurrent
         * access.
         */
        Java(long seed) { random = new java.util.Random(seed); }

        @Override public long method_43055() { return random.nextLong(); }
        @Override public float method_43057() { return random.nextFloat(); }
        @Override public double method_43058() { return random.nextDouble(); }
        @Override public double method_43059() { return random.nextGaussian(); }
    }
}
