// Stand-in for Minecraft 1.20.1 (intermediary names): SoundInstance.
package net.minecraft;

public interface class_1113 {
    static class_5819 method_43221() {
        return class_5819.method_43047();
    }

    class_2960 method_4775();

    class_3419 method_4774();

    boolean method_4786();

    /** AttenuationType. */
    enum class_1114 {
        field_5478, field_5476
    }
}
