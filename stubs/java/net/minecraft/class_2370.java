// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

/** SimpleRegistry. */
public class class_2370<T> implements class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) { this.key = key; }

    synchronized void add(class_2960 id, T value) {
        // Only a repeated id is refused here; Minecraft also refuses a value already registered
        // and any addition after the registry is frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key);
        byId.put(id, value);
        ids.put(value, id);
    }

    @Override public class_5321<? extends class_2378<T>> method_30517() { return key; }
    @Nullable @Override public synchronized T method_10223(@Nullable class_2960 id) { return byId.get(id); }
    @Nullable @Override public synchronized class_2960 method_10221(T value) { return ids.get(value); }
    @Override public synchronized boolean method_10250(class_2960 id) { return byId.containsKey(id); }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized Optional<class_6880.class_6883<T>> method_40264(class_5321<T> entry) {
        T value = byId.get(entry.method_29177());
        return value == null || !entry.method_41185().equals(key.method_29177()) ? Optional.empty()
                : Optional.of(new class_6880.class_6883<>(entry, value));
    }


    @Override public String toString() { return "Registry[" + key + "]"; }
}
