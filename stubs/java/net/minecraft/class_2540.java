// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/**
 * PacketByteBuf over a netty {@link ByteBuf}. (The real one extends ByteBuf; the stand-in wraps one
 * and forwards the reads and writes the add-on uses.)
 */
public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) { this.parent = parent; }

    /** The wrapped buffer (Fabric's PacketByteBufs.copy). */
    public ByteBuf standInParent() { return parent; }

    public class_2540 method_10804(int value) {
        while ((value & -128) != 0) {
            parent.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        parent.writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = parent.readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    /**
     * Throws IllegalArgumentException on an overlong string, unlike Minecraft, which throws
     * netty's EncoderException.
     */
    public class_2540 method_10788(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        parent.writeBytes(bytes);
        return this;
    }

    public String method_10800(int maxLength) {
        int n = method_10816();
        // Length faults throw IllegalArgumentException here, unlike Minecraft's DecoderException,
        // and a negative length is not checked, so it fails at the array allocation instead.
        if (n > maxLength * 4) throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + n + " > " + maxLength * 4 + ")");
        byte[] bytes = new byte[n];
        parent.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public class_2540 method_10806(int[] values) {
        method_10804(values.length);
        for (int v : values) method_10804(v);
        return this;
    }

    public int[] method_10799(int maxSize) {
        int n = method_10816();
        // Throws IllegalArgumentException, unlike Minecraft, which throws netty's DecoderException
        // for an oversized array.
        if (n > maxSize) throw new IllegalArgumentException("VarIntArray with size " + n + " is bigger than allowed " + maxSize);
        int[] out = new int[n];
        for (int i = 0; i < n; i++) out[i] = method_10816();
        return out;
    }

    public class_2540 writeBoolean(boolean v) { parent.writeBoolean(v); return this; }
    public boolean readBoolean() { return parent.readBoolean(); }
    public class_2540 writeInt(int v) { parent.writeInt(v); return this; }
    public int readInt() { return parent.readInt(); }
    public class_2540 writeLong(long v) { parent.writeLong(v); return this; }
    public long readLong() { return parent.readLong(); }
    public class_2540 writeFloat(float v) { parent.writeFloat(v); return this; }
    public float readFloat() { return parent.readFloat(); }
    public class_2540 writeDouble(double v) { parent.writeDouble(v); return this; }
    public double readDouble() { return parent.readDouble(); }
}
