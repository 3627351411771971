// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import javax.annotation.Nullable;

/** EntityType: factory, size and eye height. */
public class class_1299<T extends class_1297> {
    /**
     * This stub registers only these six entity types, while Minecraft's EntityType registers
     * every entity type in the game.
     */
    public static final class_1299<class_1657> field_6097 = register("player", null, 0.6f, 1.8f, 1.62f);
    public static final class_1299<class_1642> field_6051 = register("zombie", class_1642::new, 0.6f, 1.95f, 1.74f);
    public static final class_1299<class_1646> field_6077 = register("villager", class_1646::new, 0.6f, 1.95f, 1.62f);
    public static final class_1299<class_1542> field_6052 = register("item", class_1542::new, 0.25f, 0.25f, 0.2125f);
    public static final class_1299<class_1303> field_6044 = register("experience_orb", class_1303::new, 0.5f, 0.5f, 0.425f);
    public static final class_1299<class_1531> field_6131 = register("armor_stand", class_1531::new, 0.5f, 1.975f, 1.7775f);

    /** EntityFactory. */
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    @Nullable private final class_4049<T> factory;
    private final float width;
    private final float height;
    /**
     * Eye height is fixed per type here, while in Minecraft 1.20.1 an entity works it out from its
     * pose and dimensions.
     */
    final float eyeHeight;

    private class_1299(@Nullable class_4049<T> factory, float width, float height, float eyeHeight) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    private static <T extends class_1297> class_1299<T> register(String path, @Nullable class_4049<T> factory,
                                                                 float width, float height, float eye) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960(path), new class_1299<>(factory, width, height, eye));
    }

    /** create: a new entity of this type in the world (not yet added to it); null for players. */
    @Nullable
    public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }

    public static class_2960 method_5890(class_1299<?> type) { return class_7923.field_41177.method_10221(type); }

    public boolean method_20210(class_6862<class_1299<?>> tag) {
        class_2960 id = method_5890(this);
        return id != null && tag.contains(id);
    }

    public String method_5882() {
        class_2960 id = method_5890(this);
        return "entity." + id.method_12836() + "." + id.method_12832();
    }

    public float method_17685() { return width; }
    public float method_17686() { return height; }

    @Override
    public String toString() { return method_5882(); }
}
