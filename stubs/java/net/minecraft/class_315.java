// Stand-in for Minecraft 1.20.1 (intermediary names): GameOptions: the defaults of a fresh game.
package net.minecraft;

public class class_315 {
    private final class_7172<class_4066> particles = new class_7172<>(class_4066.field_18197);

    public class_7172<class_4066> method_42475() {
        return particles;
    }

    public int method_38521() {
        return 12;
    }
}
