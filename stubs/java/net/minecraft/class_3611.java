// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** Fluid (the stand-in has still fluids only: empty and water, see {@link class_3612}). */
public class class_3611 {
    private final class_3610 state = new class_3610(this);

    public class_3610 method_15785() { return state; }
}
