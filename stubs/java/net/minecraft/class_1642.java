// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** ZombieEntity. */
public class class_1642 extends class_1308 {
    public class_1642(class_1299<? extends class_1642> type, class_1937 world) { super(type, world); }
}
