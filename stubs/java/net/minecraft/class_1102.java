// Stand-in for Minecraft 1.20.1 (intermediary names): AbstractSoundInstance.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    protected final class_3419 field_5447;
    protected final class_2960 field_5448;
    protected float field_5442 = 1.0F;
    protected float field_5441 = 1.0F;
    protected boolean field_5446;
    protected class_1113.class_1114 field_5440 = class_1113.class_1114.field_5476;
    protected boolean field_18936;

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        this(sound.method_14833(), category, random);
    }

    /**
     * Ignores random, which Minecraft's AbstractSoundInstance keeps for picking one of a sound's
     * variants.
     */
    protected class_1102(class_2960 id, class_3419 category, class_5819 random) {
        this.field_5448 = id;
        this.field_5447 = category;
    }

    @Override
    public class_2960 method_4775() {
        return field_5448;
    }

    @Override
    public class_3419 method_4774() {
        return field_5447;
    }

    @Override
    public boolean method_4786() {
        return field_5446;
    }
}
