// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** WorldChunk. */
public class class_2818 extends class_2791 {
    public class_2818(class_1937 world, class_1923 pos) { super(pos); }
}
