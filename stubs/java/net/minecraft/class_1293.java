// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** StatusEffectInstance. */
public class class_1293 {
    private final class_1291 type;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean showParticles;
    private boolean showIcon;

    public class_1293(class_1291 type) { this(type, 0, 0); }

    public class_1293(class_1291 type, int duration) { this(type, duration, 0); }

    public class_1293(class_1291 type, int duration, int amplifier) { this(type, duration, amplifier, false, true); }

    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this(type, duration, amplifier, ambient, showParticles, showParticles);
    }

    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public class_1291 method_5579() { return type; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }

    /** upgrade: a stronger amplifier, or a longer duration at the same one, replaces this. */
    boolean upgrade(class_1293 that) {
        boolean changed = false;
        if (that.amplifier > amplifier) {
            amplifier = that.amplifier;
            duration = that.duration;
            changed = true;
        } else if (that.amplifier == amplifier && duration != -1 && (that.duration == -1 || that.duration > duration)) {
            duration = that.duration;
            changed = true;
        }
        if (changed || that.ambient != ambient) ambient = that.ambient;
        if (changed) {
            showParticles = that.showParticles;
            showIcon = that.showIcon;
        }
        return changed;
    }

    /** One tick: false once it ran out. */
    boolean tick() {
        if (duration == -1) return true;
        return --duration > 0;
    }

    @Override
    public String toString() { return type.method_5567() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + duration; }
}
