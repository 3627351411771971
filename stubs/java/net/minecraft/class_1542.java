// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** ItemEntity (no item stacks in the stand-in). */
public class class_1542 extends class_1297 {
    public class_1542(class_1299<? extends class_1542> type, class_1937 world) { super(type, world); }
}
