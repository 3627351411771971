// Stand-in for Minecraft 1.20.1 (intermediary names): InputUtil: key codes and their names (GLFW codes; no GLFW natives here).
package net.minecraft;

import java.util.Map;

public final class class_3675 {
    private class_3675() {}

    /** Key. */
    public static final class class_306 {
        private final class_307 type;
        private final int code;

        class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        public int method_1444() {
            return code;
        }

        public class_307 method_1442() {
            return type;
        }

        /** getLocalizedText: a printable key's own character, otherwise its English name. */
        public class_2561 method_27445() {
            String name = code > 32 && code < 128 ? String.valueOf((char) Character.toLowerCase(code))
                    : NAMES.getOrDefault(code, "Key " + code);
            return class_2561.method_43470(name);
        }

        private static final Map<Integer, String> NAMES = Map.of(32, "Space", 256, "Escape", 257, "Enter",
                258, "Tab", 259, "Backspace", 261, "Delete", 262, "Right Arrow", 263, "Left Arrow",
                264, "Down Arrow", 265, "Up Arrow");
    }

    /** Type. */
    public enum class_307 {
        field_1668, field_1671, field_1672;

        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }
}
