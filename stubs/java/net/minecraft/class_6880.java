// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.util.Optional;

/** RegistryEntry. */
public interface class_6880<T> {
    T comp_349();

    default boolean method_40225(class_5321<T> key) { return method_40230().filter(key::equals).isPresent(); }

    default Optional<class_5321<T>> method_40230() { return Optional.empty(); }

    /** Reference: an entry of a registry, with its key. */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override public T comp_349() { return value; }
        @Override public Optional<class_5321<T>> method_40230() { return Optional.of(key); }

        @Override
        public boolean equals(Object o) { return o instanceof class_6883<?> r && r.key == key; }

        @Override
        public int hashCode() { return key.hashCode(); }

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
