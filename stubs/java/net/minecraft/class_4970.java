// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.util.function.ToIntFunction;

/** AbstractBlock, with its Settings. */
public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) { this.settings = settings; }

    /** Settings. */
    public static class class_2251 {
        boolean collidable = true;
        boolean opaque = true;
        boolean air;
        float hardness;
        class_3611 fluid = class_3612.field_15906;

        private class_2251() {}

        public static class_2251 method_9637() { return new class_2251(); }

        public class_2251 method_9634() { collidable = false; opaque = false; return this; }
        public class_2251 method_22488() { opaque = false; return this; }
        /**
         * Resistance is dropped here; the real Settings stores it.
         */
        public class_2251 method_9629(float hardness, float resistance) { this.hardness = hardness; return this; }
        public class_2251 method_9632(float strength) { return method_9629(strength, strength); }
        public class_2251 method_9618() { return method_9632(0.0f); }
        /**
         * The luminance function is dropped; the real Settings keeps it.
         */
        public class_2251 method_9631(ToIntFunction<class_2680> luminance) { return this; }
        public class_2251 method_51371() { return this; }
        public class_2251 method_26250() { air = true; return method_9634(); }

        /** The stand-in's water block. */
        class_2251 fluid(class_3611 fluid) { this.fluid = fluid; return method_9634().method_51371(); }
    }
}
