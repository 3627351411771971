// Stand-in for Minecraft 1.20.1 (intermediary names): VertexSorter.
package net.minecraft;

public interface class_8251 {
    class_8251 field_43361 = new class_8251() {};
}
