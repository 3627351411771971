// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** DamageType (message id and exhaustion only). */
public record class_8110(String comp_1242, float comp_1244) {
}
