// Stand-in helper (not a Minecraft class): reads the json data and assets from the classpath folders.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Only folder entries on the classpath (file: URLs) are scanned, so jars are skipped. A json's
 * first folder is its namespace, and the first file found for an id wins.
 */
final class StandInData {
    private StandInData() {}

    /** Every {@code <root>/<ns>/<folder>/<path>.json} in the classpath folders, keyed by {@code ns:path}. */
    static Map<class_2960, JsonElement> jsons(String root, String folder) {
        Map<class_2960, JsonElement> out = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(StandInData.class.getClassLoader().getResources(root))) {
                if (!"file".equals(url.getProtocol())) continue;
                Path base = Path.of(url.toURI());
                List<Path> files;
                try (Stream<Path> walk = Files.walk(base)) { files = walk.filter(p -> p.toString().endsWith(".json")).toList(); }
                for (Path file : files) {
                    String rel = base.relativize(file).toString().replace('\\', '/');
                    int slash = rel.indexOf('/');
                    if (slash < 0 || !rel.startsWith(folder + "/", slash + 1)) continue;
                    try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                        out.putIfAbsent(new class_2960(rel.substring(0, slash),
                                rel.substring(slash + folder.length() + 2, rel.length() - 5)), new JsonParser().parse(r));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Couldn't read " + root + "/*/" + folder + " from the classpath", e);
        }
        return out;
    }
}
