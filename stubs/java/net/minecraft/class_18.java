// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/** PersistentState: saved by its manager when dirty. */
public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt);

    public void method_80() { method_78(true); }
    public void method_78(boolean dirty) { this.dirty = dirty; }

    /** save: {"data": writeNbt, "DataVersion": 3465} to the file (binary NBT). */
    public void method_17919(File file) {
        if (!dirty) return;
        class_2487 root = new class_2487();
        root.method_10566("data", method_75(new class_2487()));
        root.method_10569("DataVersion", 3465);
        try {
            Files.createDirectories(file.toPath().getParent());
            // Plain binary NBT here, where Minecraft gzips the file.
            try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file.toPath()))) {
                root.method_10713(out);
            }
        } catch (IOException e) {
            // Minecraft logs the failure and clears the dirty flag anyway; here it throws and
            // stays dirty.
            throw new UncheckedIOException("Could not save data " + this, e);
        }
        method_78(false);
    }
}
