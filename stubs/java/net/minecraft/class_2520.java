// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * NbtElement. Numbers and strings are {@link Value}s; {@link class_2487} and {@link class_2499} hold
 * elements. Binary form as the real NBT: type byte, then the payload.
 */
public interface class_2520 {
    byte method_10711();

    void method_10713(DataOutput out) throws IOException;

    static class_2520 read(byte type, DataInput in) throws IOException {
        return switch (type) {
            case 9 -> class_2499.read(in);
            case 10 -> class_2487.read(in);
            default -> Value.read(type, in);
        };
    }

    /** A number (1 byte, 3 int, 4 long, 5 float, 6 double) or a string (8). */
    record Value(byte type, Object value) implements class_2520 {
        @Override public byte method_10711() { return type; }

        @Override
        public void method_10713(DataOutput out) throws IOException {
            switch (type) {
                case 1 -> out.writeByte((Byte) value);
                case 3 -> out.writeInt((Integer) value);
                case 4 -> out.writeLong((Long) value);
                case 5 -> out.writeFloat((Float) value);
                case 6 -> out.writeDouble((Double) value);
                case 8 -> out.writeUTF((String) value);
                default -> throw new IOException("Unknown NBT type " + type);
            }
        }

        static Value read(byte type, DataInput in) throws IOException {
            return new Value(type, switch (type) {
                case 1 -> in.readByte();
                case 3 -> in.readInt();
                case 4 -> in.readLong();
                case 5 -> in.readFloat();
                case 6 -> in.readDouble();
                case 8 -> in.readUTF();
                default -> throw new IOException("Unknown NBT type " + type);
            });
        }

        double number() { return value instanceof Number n ? n.doubleValue() : 0.0; }
    }
}
