// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** StatusEffectInstance. */
public class class_1293 {
    private final class_1291 type;
    private int duration;
    private int amplifier;

    public class_1293(class_1291 type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this(type, duration, amplifier);
    }

    public class_1291 method_5579() { return type; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }

    /** upgrade: a stronger amplifier, or a longer duration at the same one, replaces this. */
    boolean upgrade(class_1293 that) {
        if (that.amplifier < amplifier || that.amplifier == amplifier && that.duration <= duration) return false;
        amplifier = that.amplifier;
        duration = that.duration;
        return true;
    }

    /** One tick: false once it ran out. */
    boolean tick() { return --duration > 0; }

    @Override
    public String toString() { return type + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + duration; }
}
