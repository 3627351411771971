// Stand-in for Minecraft 1.20.1 (intermediary names): TextRenderer, measuring text with the default font's advances.
package net.minecraft;

public class class_327 {
    class_327() {}

    public int method_1727(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += advance(text.charAt(i));
        }
        return width;
    }

    public int method_27525(class_2561 text) {
        // Bold adds a pixel to each glyph's advance.
        String s = text.getString();
        return method_1727(s) + (text instanceof class_5250 t && t.bold ? s.length() : 0);
    }

    private static int advance(char c) {
        if (c == ' ') return 4;
        if ("i!.,:;|'".indexOf(c) >= 0) return 2;
        if ("l`".indexOf(c) >= 0) return 3;
        if ("It[](){}\"*".indexOf(c) >= 0) return 4;
        if ("fk<>".indexOf(c) >= 0) return 5;
        return 6;
    }
}
