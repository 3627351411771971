// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** StatusEffect. */
public class class_1291 {
    protected class_1291() {}

    public String method_5567() {
        class_2960 id = class_7923.field_41174.method_10221(this);
        return id == null ? "effect.unregistered" : "effect." + id.method_12836() + "." + id.method_12832();
    }

    /** Ticks between two applications of a lasting effect (wither, poison, regeneration), 0 for none. */
    int period(int amplifier) {
        int base = this == class_1294.field_5920 ? 40 : this == class_1294.field_5899 ? 25 : this == class_1294.field_5924 ? 50 : 0;
        return base == 0 ? 0 : Math.max(1, base >> amplifier);
    }

    @Override
    public String toString() { return method_5567(); }
}
