// Stand-in for Minecraft 1.20.1 (intermediary names): KeyBinding.
package net.minecraft;

public class class_304 {
    private final class_3675.class_306 boundKey;

    /**
     * The translation key and category are dropped, but Minecraft keeps both.
     */
    public class_304(String translationKey, int code, String category) {
        this.boundKey = class_3675.class_307.field_1668.method_1447(code);
    }

    public boolean method_1417(int keyCode, int scanCode) {
        return keyCode == -1 ? boundKey.method_1442() == class_3675.class_307.field_1671 && boundKey.method_1444() == scanCode
                : boundKey.method_1442() == class_3675.class_307.field_1668 && boundKey.method_1444() == keyCode;
    }
}
