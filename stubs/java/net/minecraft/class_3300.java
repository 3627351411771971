// Stand-in for Minecraft 1.20.1 (intermediary names): ResourceManager; the stand-in reads nothing through it.
package net.minecraft;

public interface class_3300 extends class_5912 {
}
