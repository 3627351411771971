// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import javax.annotation.Nullable;

/** DamageSource. */
public class class_1282 {
    private final class_6880<class_8110> type;
    @Nullable private final class_1297 source;
    @Nullable private final class_1297 attacker;

    public class_1282(class_6880<class_8110> type, @Nullable class_1297 source, @Nullable class_1297 attacker) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
    }

    public class_1282(class_6880<class_8110> type, @Nullable class_1297 attacker) { this(type, attacker, attacker); }

    public class_1282(class_6880<class_8110> type) { this(type, null, null); }

    /** A source of a type by its id, from the game's registry (throws for an unknown type). */
    static class_1282 of(String type) {
        return new class_1282(class_5455.standIn().method_30530(class_7924.field_42534).method_40290(key(type)));
    }

    public String method_5525() { return type.comp_349().comp_1242(); }
    public boolean method_49708(class_5321<class_8110> key) { return type.method_40225(key); }

    /** Fire damage (on_fire, in_fire, lava): what fire resistance blocks. */
    boolean fire() {
        return method_49708(key("on_fire")) || method_49708(key("in_fire")) || method_49708(key("lava"));
    }

    /** Kills through creative mode, like the real game's bypasses_invulnerability tag. */
    boolean bypassesInvulnerability() { return method_49708(key("out_of_world")) || method_49708(key("generic_kill")); }

    private static class_5321<class_8110> key(String path) { return class_5321.method_29179(class_7924.field_42534, new class_2960(path)); }

    @Override
    public String toString() { return "DamageSource (" + method_5525() + ")"; }
}
