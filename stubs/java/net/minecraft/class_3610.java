// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** FluidState. */
public final class class_3610 {
    /**
     * Holds only the fluid, without the level and falling properties of Minecraft's FluidState.
     */
    private final class_3611 fluid;

    class_3610(class_3611 fluid) { this.fluid = fluid; }

    public boolean method_15769() { return fluid == class_3612.field_15906; }
    public boolean method_15767(class_6862<class_3611> tag) {
        class_2960 id = class_7923.field_41173.method_10221(fluid);
        return id != null && tag.contains(id);
    }
}
