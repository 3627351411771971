// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** SoundEvents: the ones the add-on plays. */
public final class class_3417 {
    private class_3417() {}

    /**
     * Only four sounds are registered here, while Minecraft's class registers every vanilla sound.
     */
    public static final class_6880.class_6883<class_3414> field_15015 = reference("ui.button.click");
    public static final class_3414 field_15102 = register("block.fire.extinguish");
    public static final class_3414 field_15152 = register("entity.generic.explode");
    public static final class_3414 field_14865 = register("entity.lightning_bolt.thunder");

    private static class_3414 register(String path) {
        class_2960 id = new class_2960(path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    private static class_6880.class_6883<class_3414> reference(String path) {
        class_2960 id = new class_2960(path);
        return class_2378.method_47985(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
