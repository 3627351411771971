// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * TagKey. Membership: the vanilla contents the stand-in knows ({@link class_3481}, {@link class_3486})
 * plus every {@code data/<ns>/tags/<blocks|entity_types|fluids>/<path>.json} on the classpath.
 */
public record class_6862<T>(class_5321<? extends class_2378<T>> comp_326, class_2960 comp_327) {
    private static final Map<class_6862<?>, Set<String>> BUILT_IN = new HashMap<>();
    private static final Map<String, Map<class_2960, JsonElement>> FILES = new HashMap<>();
    private static final Map<class_6862<?>, Set<class_2960>> RESOLVED = new HashMap<>();

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    /** Vanilla contents of a tag (ids). */
    static <T> class_6862<T> builtIn(class_6862<T> tag, String... ids) {
        BUILT_IN.computeIfAbsent(tag, t -> new LinkedHashSet<>()).addAll(java.util.List.of(ids));
        return tag;
    }

    /** Whether the entry with this id is in the tag. */
    synchronized boolean contains(class_2960 entry) { return resolve(this, new HashSet<>()).contains(entry); }

    private static synchronized Set<class_2960> resolve(class_6862<?> tag, Set<class_6862<?>> seen) {
        Set<class_2960> done = RESOLVED.get(tag);
        if (done != null) return done;
        Set<class_2960> out = new HashSet<>();
        if (!seen.add(tag)) return out;
        Set<String> values = new LinkedHashSet<>(BUILT_IN.getOrDefault(tag, Set.of()));
        String registry = tag.comp_326.method_29177().method_12832();
        String folder = "tags/" + (registry.equals("damage_type") ? registry : registry + "s");
        JsonElement file = FILES.computeIfAbsent(folder, f -> StandInData.jsons("data", f)).get(tag.comp_327);
        if (file != null && file.isJsonObject() && file.getAsJsonObject().has("values")) {
            for (JsonElement v : file.getAsJsonObject().getAsJsonArray("values")) {
                // Ids are kept even if unregistered; the real loader drops or rejects such
                // entries.
                values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
            }
        }
        for (String v : values) {
            // A tag reference with no file adds nothing; the real loader fails the referring tag.
            if (v.startsWith("#")) out.addAll(resolve(new class_6862<>(tag.comp_326, new class_2960(v.substring(1))), seen));
            else out.add(new class_2960(v));
        }
        // Cached for good; real tags are rebound on each data reload.
        RESOLVED.put(tag, out);
        return out;
    }
}
