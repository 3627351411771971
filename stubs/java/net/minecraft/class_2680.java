// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** BlockState (one per block in the stand-in). */
public class class_2680 {
    private final class_2248 block;
    final int rawId;

    class_2680(class_2248 block, int rawId) {
        this.block = block;
        this.rawId = rawId;
    }

    public class_2248 method_26204() { return block; }
    public boolean method_27852(class_2248 other) { return block == other; }

    public boolean method_26164(class_6862<class_2248> tag) {
        class_2960 id = class_7923.field_41175.method_10221(block);
        return id != null && tag.contains(id);
    }

    public boolean method_26215() { return block.settings.air; }

    /** isOpaqueFullCube */
    public boolean method_26216(class_1922 world, class_2338 pos) { return block.settings.opaque && block.settings.collidable; }

    /** isSolid: blocks movement (the heightmaps' test). */
    public boolean method_51367() { return block.settings.collidable; }

    /** blocksMovement */
    public boolean method_51366() { return block.settings.collidable; }

    public class_3610 method_26227() { return block.settings.fluid.method_15785(); }

    /**
     * Always false, unlike Minecraft, where a block that carries a block entity answers true.
     */
    public boolean method_31709() { return false; }

    @Override
    public String toString() { return "Block{" + class_7923.field_41175.method_10221(block) + "}"; }
}
