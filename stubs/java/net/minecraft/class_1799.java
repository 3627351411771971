// Stand-in for Minecraft 1.20.1's ItemStack (intermediary name): only what the stand-in compass takes.
package net.minecraft;

/** An item stack; the stand-in game only hands one to the compass. */
public final class class_1799 {
}
