// Stand-in for Minecraft 1.20.1 (intermediary names): LightmapTextureManager: only its type.
package net.minecraft;

public class class_765 {
}
