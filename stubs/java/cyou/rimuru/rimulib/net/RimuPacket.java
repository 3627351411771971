// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.net;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

/** A packet type: its channel and how a value goes into and out of a buffer. */
public final class RimuPacket<T> {
    @FunctionalInterface
    public interface Writer<T> {
        void write(T value, class_2540 buf);
    }

    @FunctionalInterface
    public interface Reader<T> {
        T read(class_2540 buf);
    }

    private final class_2960 id;
    private final Writer<T> writer;
    private final Reader<T> reader;
    /** Set by NetApi.toClient / toServer. */
    public boolean toClient, toServer;

    public RimuPacket(class_2960 id, Writer<T> writer, Reader<T> reader) {
        this.id = id;
        this.writer = writer;
        this.reader = reader;
    }

    public class_2960 id() { return id; }

    public class_2540 encode(T value) {
        class_2540 buf = PacketByteBufs.create();
        writer.write(value, buf);
        return buf;
    }

    public T decode(class_2540 buf) {
        return reader.read(buf);
    }
}
