// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.util.Optional;

import javax.annotation.Nullable;

/** Registry. The stand-in's only implementation is {@link class_2370}. */
public interface class_2378<T> {
    class_5321<? extends class_2378<T>> method_30517();

    @Nullable T method_10223(@Nullable class_2960 id);
    @Nullable class_2960 method_10221(T value);
    boolean method_10250(class_2960 id);
    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);

    /** entryOf: throws for a key the registry does not hold, like the real game. */
    default class_6880.class_6883<T> method_40290(class_5321<T> key) {
        return method_40264(key).orElseThrow(() -> new IllegalStateException("Missing key in " + method_30517() + ": " + key));
    }

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        ((class_2370<V>) registry).add(id, value);
        return value;
    }

    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
        method_10230(registry, id, value);
        return registry.method_40290(class_5321.method_29179(registry.method_30517(), id));
    }
}
