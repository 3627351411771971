// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

/** MutableText: a literal or a translation key with arguments, then its siblings (of its formatting only bold is kept). */
public class class_5250 implements class_2561 {
    private static Map<String, String> lang;

    @Nullable private final String literal;
    @Nullable private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    boolean bold;

    class_5250(@Nullable String literal, @Nullable String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27692(class_124 format) {
        bold |= format == class_124.field_1067;
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.siblings.addAll(siblings);
        copy.bold = bold;
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(literal != null ? literal : translated());
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    private String translated() {
        String pattern = lang().get(key);
        if (pattern == null) return key;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
        try {
            // Any Java format specifier works here; the real parser accepts only %s, %n$s and %%.
            return String.format(Locale.ROOT, pattern, shown);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            lang = new HashMap<>();
            // Only en_us files are read and the first to give a key keeps it; the real game uses
            // the chosen language, later packs overriding.
            StandInData.jsons("assets", "lang").forEach((id, file) -> {
                if (!id.method_12832().equals("en_us") || !file.isJsonObject()) return;
                for (Map.Entry<String, JsonElement> e : file.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) lang.putIfAbsent(e.getKey(), e.getValue().getAsString());
                }
            });
        }
        return lang;
    }

    @Override
    public String toString() { return getString(); }
}
