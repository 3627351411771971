// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

/**
 * DynamicRegistryManager: one instance ({@link #standIn()}) holding the damage types: the vanilla ones
 * the stand-in uses, the host's, and every {@code data/<ns>/damage_type/*.json} on the classpath.
 */
public final class class_5455 {
    private static class_5455 instance;

    private final class_2370<class_8110> damageTypes = new class_2370<>(class_7924.field_42534);

    private class_5455() {
        for (String id : List.of("generic_kill", "on_fire", "in_fire", "lava", "magic", "wither", "out_of_world",
                "shooting_star_demo:shooting_star", "shooting_star_demo:shooting_star_hit")) {
            damageTypes.add(new class_2960(id), new class_8110(new class_2960(id).method_12832(), 0.0f));
        }
        for (Map.Entry<class_2960, JsonElement> e : StandInData.jsons("data", "damage_type").entrySet()) {
            if (damageTypes.method_10250(e.getKey())) continue;
            var json = e.getValue().getAsJsonObject();
            damageTypes.add(e.getKey(), new class_8110(json.get("message_id").getAsString(),
                    json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0f));
        }
    }

    /** The game's one registry manager. */
    public static synchronized class_5455 standIn() {
        if (instance == null) instance = new class_5455();
        return instance;
    }

    /** get: the damage type registry (the only dynamic one in the stand-in). */
    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        if ((Object) key != class_7924.field_42534) throw new IllegalStateException("Missing registry: " + key);
        return (class_2378<E>) (Object) damageTypes;
    }
}
