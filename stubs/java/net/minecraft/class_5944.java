// Stand-in for Minecraft 1.20.1 (intermediary names): ShaderProgram. Nothing is compiled; every uniform asked for is a no-op one.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5944 implements AutoCloseable {
    private final Map<String, class_284> uniforms = new HashMap<>();

    public class_5944(class_5912 factory, String name, class_293 format) {}

    public class_284 method_35785(String name) {
        return uniforms.computeIfAbsent(name, class_284::new);
    }

    public void method_34586() {}

    public void method_34585() {}

    @Override
    public void close() {}
}
