// Stand-in for Fabric (loader and API) on Minecraft 1.20.1: only what the add-on and the stand-in game use.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/** Sends packets to the other side of one connection. */
@FunctionalInterface
public interface PacketSender {
    void sendPacket(class_2960 channel, class_2540 buf);
}
