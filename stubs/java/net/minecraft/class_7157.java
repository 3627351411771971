// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** CommandRegistryAccess (nothing in it is used). */
public interface class_7157 {
}
