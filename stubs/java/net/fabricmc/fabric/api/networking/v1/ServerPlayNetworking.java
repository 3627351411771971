// Stand-in for Fabric (loader and API) on Minecraft 1.20.1: only what the add-on and the stand-in game use.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/**
 * Server play networking, in-process: a packet to a player goes to the client's receiver for its
 * channel when that player is the client's own (the only client), and the client's packets come
 * here as that player's.
 */
public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }

    private record Joined(class_3244 handler, MinecraftServer server) {}

    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();
    private static final Map<UUID, Joined> JOINED = new ConcurrentHashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /** Whether the player's client is connected and receives this channel. */
    public static boolean canSend(class_3222 player, class_2960 channel) {
        return client(player) && ClientPlayNetworking.receives(channel);
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        if (client(player)) ClientPlayNetworking.deliver(channel, buf);
    }

    public static PacketSender getSender(class_3222 player) {
        return (channel, buf) -> send(player, channel, buf);
    }

    /** The client's player is this one and it is joined on both sides. */
    private static boolean client(class_3222 player) {
        class_310 client = class_310.method_1551();
        return JOINED.containsKey(player.method_5667()) && client != null && client.field_1724 != null
                && client.method_1562() != null && client.field_1724.method_5667().equals(player.method_5667());
    }

    static void joined(class_3244 handler, MinecraftServer server) {
        JOINED.put(handler.field_14140.method_5667(), new Joined(handler, server));
    }

    static void left(class_3244 handler) {
        JOINED.remove(handler.field_14140.method_5667());
    }

    /** Whether a receiver is registered for this channel (the client's canSend). */
    public static boolean receives(class_2960 channel) {
        return RECEIVERS.containsKey(channel);
    }

    /** A packet from the client, handled as its player's (the client's side calls this). */
    public static void deliver(UUID player, class_2960 channel, class_2540 buf) {
        PlayChannelHandler receiver = RECEIVERS.get(channel);
        Joined joined = JOINED.get(player);
        if (receiver == null || joined == null) return;
        class_3222 sender = joined.handler().field_14140;
        receiver.receive(joined.server(), sender, joined.handler(), PacketByteBufs.copy(buf), getSender(sender));
    }
}
