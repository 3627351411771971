// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * DynamicRegistryManager. One instance ({@link #standIn()}); its damage types come from every
 * {@code data/<ns>/damage_type/*.json} on the classpath, the host's and the vanilla ones the game uses.
 */
public final class class_5455 {
    private static class_5455 instance;

    private final class_2370<class_8110> damageTypes = new class_2370<>(class_7924.field_42534);

    private class_5455() {
        for (String path : List.of("generic", "generic_kill", "on_fire", "in_fire", "magic", "wither", "fall",
                "out_of_world", "player_attack", "mob_attack", "explosion", "lava")) {
            damageTypes.add(new class_2960(path), new class_8110(path, 0.1f));
        }
        damageTypes.add(new class_2960("shooting_star_demo", "shooting_star"), new class_8110("shooting_star", 0.0f));
        damageTypes.add(new class_2960("shooting_star_demo", "shooting_star_hit"), new class_8110("shooting_star_hit", 0.0f));
        for (Map.Entry<class_2960, JsonElement> e : StandInData.jsons("data", "damage_type").entrySet()) {
            if (damageTypes.method_10250(e.getKey()) || !e.getValue().isJsonObject()) continue;
            JsonObject o = (JsonObject) e.getValue();
            damageTypes.add(e.getKey(), new class_8110(o.has("message_id") ? o.get("message_id").getAsString() : e.getKey().method_12832(),
                    o.has("exhaustion") ? o.get("exhaustion").getAsFloat() : 0.0f));
        }
    }

    /** The game's one registry manager. */
    public static synchronized class_5455 standIn() {
        if (instance == null) instance = new class_5455();
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key) {
        if ((Object) key == class_7924.field_42534) return Optional.of((class_2378<E>) (Object) damageTypes);
        for (class_2378<?> r : List.<class_2378<?>>of(class_7923.field_41172, class_7923.field_41175,
                class_7923.field_41177, class_7923.field_41174, class_7923.field_41173)) {
            if ((Object) r.method_30517() == key) return Optional.of((class_2378<E>) r);
        }
        return Optional.empty();
    }

    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return this.<E>method_33310(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }
}
