// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** ProtectionEnchantment: only the fire duration (no armour in the stand-in, so unchanged). */
public final class class_1900 {
    private class_1900() {}

    public static int method_8238(class_1309 entity, int duration) { return duration; }
}
