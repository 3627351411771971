// Stand-in for Minecraft 1.20.1 (intermediary names): SoundCategory.
package net.minecraft;

public enum class_3419 {
    field_15250("master"), field_15253("music"), field_15247("record"), field_15252("weather"),
    field_15245("block"), field_15251("hostile"), field_15256("neutral"), field_15254("player"),
    field_15248("ambient"), field_15246("voice");

    private final String name;

    class_3419(String name) {
        this.name = name;
    }

    public String method_14840() {
        return name;
    }
}
