// Stand-in for Minecraft 1.20.1 (intermediary names): ResourceFactory; the stand-in reads nothing through it.
package net.minecraft;

public interface class_5912 {
}
