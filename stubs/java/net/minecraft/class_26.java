// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/** PersistentStateManager: states kept in {@code <directory>/<name>.dat}, read on first use. */
public class class_26 {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final File directory;

    public class_26(File directory) { this.directory = directory; }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> readFunction, Supplier<T> supplier, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            File file = method_17923(id);
            if (file.exists()) {
                try (DataInputStream in = new DataInputStream(Files.newInputStream(file.toPath()))) {
                    state = readFunction.apply(class_2487.read(in).method_10562("data"));
                } catch (IOException e) {
                    // Unlike Minecraft, which logs a failed read and falls back to a new state
                    // from the supplier, this throws.
                    throw new UncheckedIOException("Error loading saved data: " + id, e);
                }
            } else {
                state = supplier.get();
            }
            loaded.put(id, state);
        }
        return (T) state;
    }

    private File method_17923(String id) { return new File(directory, id + ".dat"); }

    /** save: writes every dirty state. */
    public void method_125() {
        loaded.forEach((id, state) -> state.method_17919(method_17923(id)));
    }
}
