// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

/** PlayerManager. The stand-in game adds a player with {@link #join} and removes it with {@link #method_14611}. */
public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) { this.server = server; }

    /** Stand-in helper: the player is now online and in its world (gets a network handler if it has none). */
    public void join(class_3222 player) {
        if (player.field_13987 == null) new class_3244(server, player);
        players.add(player);
        player.method_51469().method_8649(player);
    }

    /** remove: the player left. */
    public void method_14611(class_3222 player) {
        players.remove(player);
        player.method_31472();
    }

    @Nullable
    public class_3222 method_14602(UUID id) {
        for (class_3222 p : players) if (p.method_5667().equals(id)) return p;
        return null;
    }

}
