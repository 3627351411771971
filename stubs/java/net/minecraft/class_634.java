// Stand-in for Minecraft 1.20.1 (intermediary names): ClientPlayNetworkHandler: there is one while the player is joined.
package net.minecraft;

public class class_634 {
}
