// Stand-in for Minecraft 1.20.1 (intermediary names): VertexFormat.
package net.minecraft;

public class class_293 {
    /**
     * Only a name; the game's format also lists its vertex elements.
     */
    private final String name;

    public class_293(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** DrawMode. */
    public enum class_5596 {
        field_27377, field_27379, field_27382
    }
}
