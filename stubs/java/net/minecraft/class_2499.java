// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** NbtList: elements of one type. */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();
    private byte type;

    @Override public byte method_10711() { return 9; }
    public int method_10601() { return type; }

    @Override public class_2520 get(int i) { return items.get(i); }
    @Override public int size() { return items.size(); }
    @Override public class_2520 set(int i, class_2520 e) { check(e); return items.set(i, e); }
    @Override public void add(int i, class_2520 e) { check(e); items.add(i, e); }
    /**
     * The held type stays after the last element goes, unlike Minecraft, which resets it to 0.
     */
    @Override public class_2520 remove(int i) { return items.remove(i); }

    private void check(class_2520 e) {
        if (items.isEmpty()) type = e.method_10711();
        else if (e.method_10711() != type) throw new UnsupportedOperationException("Trying to add tag of type " + e.method_10711() + " to list of " + type);
    }


    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeByte(items.isEmpty() ? 0 : type);
        out.writeInt(items.size());
        for (class_2520 e : items) e.method_10713(out);
    }

    static class_2499 read(DataInput in) throws IOException {
        byte type = in.readByte();
        int n = in.readInt();
        class_2499 list = new class_2499();
        for (int i = 0; i < n; i++) list.add(class_2520.read(type, in));
        return list;
    }
}
