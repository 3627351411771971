// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.util.UUID;

import javax.annotation.Nullable;

/** Tameable. */
public interface class_6025 {
    @Nullable UUID method_6139();
}
