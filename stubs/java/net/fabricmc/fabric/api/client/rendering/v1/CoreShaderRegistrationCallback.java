// Stand-in for Fabric (loader and API) on Minecraft 1.20.1: only what the add-on and the stand-in game use.
package net.fabricmc.fabric.api.client.rendering.v1;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_5912;
import net.minecraft.class_5944;

/**
 * Mods register core shaders when the game loads its shaders: the game fires
 * {@code EVENT.invoker().registerShaders(CoreShaderRegistrationCallback.STAND_IN)}.
 */
@FunctionalInterface
public interface CoreShaderRegistrationCallback {
    Event<CoreShaderRegistrationCallback> EVENT = new Event<>(CoreShaderRegistrationCallback.class, listeners -> context -> {
        for (CoreShaderRegistrationCallback listener : listeners) listener.registerShaders(context);
    });

    /**
     * The stand-in's context: reads {@code assets/<namespace>/shaders/core/<path>.json} from the
     * classpath and builds the program with the uniforms its "uniforms" list names.
     */
    RegistrationContext STAND_IN = (id, format, loaded) -> {
        String file = "assets/" + id.method_12836() + "/shaders/core/" + id.method_12832() + ".json";
        try (InputStream in = CoreShaderRegistrationCallback.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) throw new IOException("Shader " + id + " not found: " + file);
            new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            loaded.accept(new class_5944(new class_5912() {}, id.toString(), format));
        }
    };

    void registerShaders(RegistrationContext context) throws IOException;

    @FunctionalInterface
    interface RegistrationContext {
        void register(class_2960 id, class_293 vertexFormat, Consumer<class_5944> loadCallback) throws IOException;
    }
}
