// Stand-in for Fabric (loader and API) on Minecraft 1.20.1: only what the add-on and the stand-in game use.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

/** Client play networking, in-process with {@link ServerPlayNetworking}. */
public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }

    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /** Whether the client is connected and the server receives this channel. */
    public static boolean canSend(class_2960 channel) {
        class_310 client = class_310.method_1551();
        return client != null && client.method_1562() != null && ServerPlayNetworking.receives(channel);
    }

    public static void send(class_2960 channel, class_2540 buf) {
        class_310 client = class_310.method_1551();
        if (client != null && client.method_1562() != null)
            ServerPlayNetworking.deliver(client.field_1724.method_5667(), channel, buf);
    }

    public static PacketSender getSender() {
        return ClientPlayNetworking::send;
    }

    /** Whether a receiver is registered for this channel (the server's canSend). */
    public static boolean receives(class_2960 channel) {
        return RECEIVERS.containsKey(channel);
    }

    /** A packet from the server (the server's side calls this). */
    public static void deliver(class_2960 channel, class_2540 buf) {
        PlayChannelHandler receiver = RECEIVERS.get(channel);
        class_310 client = class_310.method_1551();
        if (receiver != null && client.method_1562() != null)
            receiver.receive(client, client.method_1562(), PacketByteBufs.copy(buf), getSender());
    }
}
