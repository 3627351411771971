// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** MobEntity. */
public abstract class class_1308 extends class_1309 {
    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }
}
