// Stand-in for Minecraft 1.20.1 (intermediary names): TextureManager. Remembers the textures registered, so a test can see them.
package net.minecraft;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1060 {
    /** The registered textures, by id. */
    public final Map<class_2960, class_1044> textures = new LinkedHashMap<>();
    private final class_3300 resources;

    public class_1060(class_3300 resources) {
        this.resources = resources;
    }

    public void method_4616(class_2960 id, class_1044 texture) {
        try {
            texture.method_4625(resources);
        } catch (IOException failed) {
            throw new IllegalStateException("Couldn't load texture " + id, failed);
        }
        class_1044 old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    /** getTexture: a texture not yet known is made and registered, as for a resource texture. */
    public class_1044 method_4619(class_2960 id) {
        class_1044 texture = textures.get(id);
        if (texture == null) {
            texture = new class_1044() {
                @Override
                public void method_4625(class_3300 manager) {}
            };
            method_4616(id, texture);
        }
        return texture;
    }
}
