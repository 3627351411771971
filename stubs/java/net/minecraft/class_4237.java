// Stand-in for Minecraft 1.20.1 (intermediary names): SoundLoader, reading sound files from the classpath.
package net.minecraft;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

public class class_4237 {
    /** loadStreamed: opens {@code assets/<ns>/<path>} ({@code sounds/<path>.ogg} when the id is not a file). */
    public CompletableFuture<class_4234> method_19744(class_2960 id, boolean repeatInstantly) {
        String path = id.method_12832().endsWith(".ogg") ? id.method_12832() : "sounds/" + id.method_12832() + ".ogg";
        String name = "/assets/" + id.method_12836() + "/" + path;
        try {
            InputStream in = class_4237.class.getResourceAsStream(name);
            if (in == null) throw new FileNotFoundException(name);
            try {
                return CompletableFuture.completedFuture(new class_4228(in));
            } catch (IOException bad) {
                in.close();
                throw bad;
            }
        } catch (IOException failed) {
            return CompletableFuture.failedFuture(new CompletionException(failed));
        }
    }
}
