// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.api;

import cyou.rimuru.rimulib.net.RimuPacket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Packets over Fabric's play networking, server side. Values are written into a buffer and read back. */
public final class NetApi {
    private NetApi() {}

    public record Context(MinecraftServer server, class_3222 player) {}

    @FunctionalInterface
    public interface Handler<T> {
        void receive(T value, Context context);
    }

    private static final Map<Class<?>, RimuPacket<?>> BY_TYPE = new ConcurrentHashMap<>();

    public static <T> RimuPacket<T> packet(class_2960 id, Class<T> type, RimuPacket.Writer<T> writer,
                                           RimuPacket.Reader<T> reader) {
        RimuPacket<T> packet = new RimuPacket<>(id, writer, reader);
        BY_TYPE.put(type, packet);
        return packet;
    }

    /** The packet for values of this class. */
    @SuppressWarnings("unchecked")
    public static <T> RimuPacket<T> of(Class<?> type) {
        RimuPacket<T> packet = (RimuPacket<T>) BY_TYPE.get(type);
        if (packet == null) throw new IllegalArgumentException("No packet for " + type.getName());
        return packet;
    }

    public static void toClient(RimuPacket<?> packet) {
        packet.toClient = true;
    }

    public static void toServer(RimuPacket<?> packet) {
        packet.toServer = true;
    }

    public static <T> void receive(RimuPacket<T> packet, Handler<T> handler) {
        ServerPlayNetworking.registerGlobalReceiver(packet.id(), (server, player, net, buf, sender) ->
                handler.receive(packet.decode(buf), new Context(server, player)));
    }

    public static boolean canSend(class_3222 player, RimuPacket<?> packet) {
        return packet.toClient && ServerPlayNetworking.canSend(player, packet.id());
    }

    public static <T> void send(class_3222 player, T value) {
        RimuPacket<T> packet = of(value.getClass());
        if (!packet.toClient) throw new IllegalStateException(packet.id() + " is not a packet to clients");
        ServerPlayNetworking.send(player, packet.id(), packet.encode(value));
    }
}
