// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** RegistryEntry. */
public interface class_6880<T> {
    T comp_349();

    boolean method_40225(class_5321<T> key);

    /** Reference: an entry of a registry, with its key. */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override public T comp_349() { return value; }
        @Override public boolean method_40225(class_5321<T> key) { return this.key == key; }
    }
}
