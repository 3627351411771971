// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ServerPlayNetworkHandler (the stand-in has no connection; packets go through the host's stand-in). */
public class class_3244 {
    public class_3222 field_14140;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.field_14140 = player;
        player.field_13987 = this;
    }

}
