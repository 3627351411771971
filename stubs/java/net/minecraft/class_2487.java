// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** NbtCompound. */
public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    @Override public byte method_10711() { return 10; }

    public class_2520 method_10566(String key, class_2520 element) { return entries.put(key, element); }
    public void method_10569(String key, int v) { entries.put(key, new Value((byte) 3, v)); }
    public void method_10544(String key, long v) { entries.put(key, new Value((byte) 4, v)); }
    public void method_10549(String key, double v) { entries.put(key, new Value((byte) 6, v)); }

    private double number(String key) { return entries.get(key) instanceof Value v ? v.number() : 0.0; }

    public long method_10537(String key) {
        return entries.get(key) instanceof Value v && v.value() instanceof Long l ? l : (long) number(key);
    }

    public double method_10574(String key) { return number(key); }
    public class_2487 method_10562(String key) { return entries.get(key) instanceof class_2487 c ? c : new class_2487(); }

    /** getList: the list when it holds that type (or is empty), else an empty list. */
    public class_2499 method_10554(String key, int type) {
        return entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.method_10601() == type) ? l : new class_2499();
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().method_10711());
            out.writeUTF(e.getKey());
            e.getValue().method_10713(out);
        }
        out.writeByte(0);
    }

    /**
     * No depth or size limit is tracked, unlike Minecraft, which throws when a compound nests too
     * deep or grows too big.
     */
    static class_2487 read(DataInput in) throws IOException {
        class_2487 tag = new class_2487();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.entries.put(key, class_2520.read(type, in));
        }
        return tag;
    }

    /**
     * Prints the raw entry map, not Minecraft's SNBT text.
     */
    @Override
    public String toString() { return entries.toString(); }
}
