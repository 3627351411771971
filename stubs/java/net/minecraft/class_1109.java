// Stand-in for Minecraft 1.20.1 (intermediary names): PositionedSoundInstance.
package net.minecraft;

public class class_1109 extends class_1102 {
    /**
     * Drops repeatDelay and x, y, z, which Minecraft's PositionedSoundInstance keeps.
     */
    public class_1109(class_2960 id, class_3419 category, float volume, float pitch, class_5819 random, boolean repeat,
            int repeatDelay, class_1113.class_1114 attenuationType, double x, double y, double z, boolean relative) {
        super(id, category, random);
        this.field_5442 = volume;
        this.field_5441 = pitch;
        this.field_5446 = repeat;
        this.field_5440 = attenuationType;
        this.field_18936 = relative;
    }

    /** master(sound, pitch, volume): a UI sound. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound.method_14833(), class_3419.field_15250, volume, pitch, class_1113.method_43221(), false, 0,
                class_1113.class_1114.field_5478, 0.0, 0.0, 0.0, true);
    }
}
