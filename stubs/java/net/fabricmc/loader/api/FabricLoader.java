// Stand-in for Fabric (loader and API) on Minecraft 1.20.1: only what the add-on and the stand-in game use.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The loader: the mods loaded (each {@code fabric.mod.json} on the classpath, plus the host mod
 * {@code shooting_star_demo}, {@code minecraft}, {@code fabricloader} and {@code fabric-api}) and the
 * game and config folders, which the game sets with {@link #setGameDir} (default {@code run}).
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<JsonObject> mods = new ArrayList<>();
    private final Set<String> ids = new LinkedHashSet<>(List.of("minecraft", "fabricloader", "fabric-api", "shooting_star_demo"));
    private Path gameDir = Path.of("run");

    private FabricLoader() {
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = new JsonParser().parse(in).getAsJsonObject();
                    mods.add(mod);
                    ids.add(mod.get("id").getAsString());
                }
            }
        } catch (IOException failed) {
            throw new IllegalStateException("Couldn't read the mods' fabric.mod.json", failed);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return ids.contains(id);
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** The game's folder; the config folder is its {@code config}. */
    public void setGameDir(Path dir) {
        gameDir = dir;
    }

    /** New instances of the classes the mods name under this entrypoint key, in classpath order. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonObject mod : mods) {
            if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has(key)) continue;
            for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                String name = entry.isJsonPrimitive() ? entry.getAsString() : entry.getAsJsonObject().get("value").getAsString();
                try {
                    out.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException failed) {
                    throw new IllegalStateException("Couldn't create entrypoint " + name, failed);
                }
            }
        }
        return out;
    }
}
