// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.client.api;

import cyou.rimuru.rimulib.api.NetApi;
import cyou.rimuru.rimulib.net.RimuPacket;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

/** Packets over Fabric's play networking, client side. */
public final class NetClientApi {
    private NetClientApi() {}

    public record Context(class_310 client) {}

    @FunctionalInterface
    public interface Handler<T> {
        void receive(T value, Context context);
    }

    public static <T> void receive(RimuPacket<T> packet, Handler<T> handler) {
        ClientPlayNetworking.registerGlobalReceiver(packet.id(), (client, net, buf, sender) ->
                handler.receive(packet.decode(buf), new Context(client)));
    }

    public static boolean canSend(RimuPacket<?> packet) {
        return packet.toServer && ClientPlayNetworking.canSend(packet.id());
    }

    public static <T> void send(T value) {
        RimuPacket<T> packet = NetApi.of(value.getClass());
        if (!packet.toServer) throw new IllegalStateException(packet.id() + " is not a packet to the server");
        ClientPlayNetworking.send(packet.id(), packet.encode(value));
    }
}
