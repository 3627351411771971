// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.util.function.Predicate;

/** Heightmap: the types (values are computed by scanning the column, see {@link class_2791#method_12005}). */
public class class_2902 {
    public enum class_2903 {
        field_13194(s -> !s.method_26215()),
        field_13202(s -> !s.method_26215()),
        field_13197(s -> s.method_51366() || !s.method_26227().method_15769()),
        field_13203(s -> (s.method_51366() || !s.method_26227().method_15769()) && !s.method_26164(class_3481.field_15503));

        private final Predicate<class_2680> predicate;

        class_2903(Predicate<class_2680> predicate) { this.predicate = predicate; }

        public Predicate<class_2680> method_16682() { return predicate; }
    }
}
