// Stand-in for Minecraft 1.20.1 (intermediary names): SoundManager. Nothing is heard; it records what plays, keeps the playing instances and where the listener is.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.sound.v1.FabricSoundInstance;
import net.fabricmc.loader.impl.StandInMixins;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_1144 {
    private static final Logger LOG = LoggerFactory.getLogger("SoundManager");
    /** Each sound started, as "{@code <id> <category>}", and each playing one stopped ("{@code ... stopped}"), in order; the console's {@code sounds} takes and clears it. */
    public final List<String> played = new ArrayList<>();
    private final List<class_1113> playing = new ArrayList<>();
    /** Where the listener is: the camera's place at the last update. */
    public class_243 listener = class_243.field_1353;
    private final class_4237 loader = new class_4237();
    private final Map<String, JsonObject> soundsJson = new HashMap<>();

    public void method_4873(class_1113 sound) {
        played.add(sound.method_4775() + " " + sound.method_4774().method_14840());
        class_2960 file = file(sound.method_4775());
        if (sound instanceof FabricSoundInstance fabric && file != null) {
            // The stream is opened and waited for as the sound system would, then closed: nothing is heard.
            try (class_4234 stream = fabric.getAudioStream(loader, file, sound.method_4786()).join()) {
                LOG.debug("Opened {} for {}", file, sound.method_4775());
            } catch (Exception failed) {
                LOG.warn("Failed to open audio stream for {}: {}", file, failed.toString());
            }
        }
        playing.add(sound);
    }

    /** updateListenerPosition: each frame the listener moves to the camera (the add-on's mixins may hold it at HEAD). */
    public void method_4876(class_4184 camera) {
        if (StandInMixins.inject(this, class_1144.class, "method_4876", "HEAD", camera)) return;
        listener = camera.method_19326();
    }

    public void method_4870(class_1113 sound) {
        if (playing.remove(sound)) played.add(sound.method_4775() + " " + sound.method_4774().method_14840() + " stopped");
    }

    public boolean method_4877(class_1113 sound) {
        return playing.contains(sound);
    }

    /**
     * Each client tick: tickable sounds tick and go when done; repeating ones keep playing; any other sound
     * (the stand-in knows no lengths) ends at the first tick after it started.
     */
    void tick() {
        for (class_1113 sound : new ArrayList<>(playing)) {
            if (sound instanceof class_1117 tickable) {
                tickable.method_16896();
                if (tickable.method_4793()) method_4870(sound);
            } else if (!sound.method_4786()) {
                playing.remove(sound);
            }
        }
    }

    /** The sound file of a sound event, from its namespace's {@code sounds.json} (null when it has none). */
    private class_2960 file(class_2960 event) {
        JsonObject sounds = soundsJson.computeIfAbsent(event.method_12836(), ns -> {
            try (InputStream in = class_1144.class.getResourceAsStream("/assets/" + ns + "/sounds.json")) {
                return in == null ? new JsonObject()
                        : new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception failed) {
                LOG.warn("Couldn't read the sounds.json of {}: {}", ns, failed.toString());
                return new JsonObject();
            }
        });
        JsonElement entry = sounds.get(event.method_12832());
        if (entry == null || !entry.getAsJsonObject().has("sounds")
                || entry.getAsJsonObject().getAsJsonArray("sounds").size() == 0) {
            return null;
        }
        JsonElement first = entry.getAsJsonObject().getAsJsonArray("sounds").get(0);
        String name = first.isJsonPrimitive() ? first.getAsString() : first.getAsJsonObject().get("name").getAsString();
        int colon = name.indexOf(':');
        String ns = colon < 0 ? "minecraft" : name.substring(0, colon);
        return new class_2960(ns, "sounds/" + name.substring(colon + 1) + ".ogg");
    }
}
