// Stand-in for Minecraft 1.20.1 (intermediary names): AudioStream.
package net.minecraft;

import java.io.Closeable;

public interface class_4234 extends Closeable {
}
