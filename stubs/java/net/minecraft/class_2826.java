// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.function.Predicate;

/** ChunkSection: 16x16x16 states, kept as one state until a second one is set. */
public class class_2826 {
    private class_2680 single = class_2246.field_10124.method_9564();
    private short[] ids;
    private int nonAir;

    private static int index(int x, int y, int z) { return (y & 15) << 8 | (z & 15) << 4 | x & 15; }

    public class_2680 method_12254(int x, int y, int z) {
        return ids == null ? single : class_2248.method_9531(ids[index(x, y, z)]);
    }

    public class_2680 method_12256(int x, int y, int z, class_2680 state) {
        class_2680 old = method_12254(x, y, z);
        if (old == state) return old;
        if (ids == null) {
            ids = new short[4096];
            Arrays.fill(ids, (short) class_2248.method_9507(single));
            nonAir = single.method_26215() ? 0 : 4096;
        }
        ids[index(x, y, z)] = (short) class_2248.method_9507(state);
        // Only the non-air count is kept, unlike Minecraft, which also counts random-ticking
        // blocks and non-empty fluids.
        nonAir += (state.method_26215() ? 0 : 1) - (old.method_26215() ? 0 : 1);
        return old;
    }

    /** hasAny: a state in the section matches. */
    public boolean method_19523(Predicate<class_2680> predicate) {
        if (ids == null) return predicate.test(single);
        BitSet seen = new BitSet();
        for (short id : ids) {
            if (seen.get(id)) continue;
            seen.set(id);
            if (predicate.test(class_2248.method_9531(id))) return true;
        }
        return false;
    }

    /** isEmpty: only air. */
    public boolean method_38292() { return ids == null ? single.method_26215() : nonAir == 0; }

    /** The one state the whole section holds, or null when it holds several. */
    class_2680 uniform() { return ids == null ? single : null; }

    /** Saves the section: its palette of block ids, then (when mixed) a palette index a block. */
    void write(DataOutput out) throws IOException {
        List<Short> palette = new ArrayList<>();
        byte[] local = new byte[4096];
        for (int i = 0; ids != null && i < 4096; i++) {
            int at = palette.indexOf(ids[i]);
            if (at < 0) {
                at = palette.size();
                palette.add(ids[i]);
            }
            local[i] = (byte) at;
        }
        if (ids == null) palette.add((short) class_2248.method_9507(single));
        out.writeByte(palette.size());
        for (short id : palette) out.writeUTF(class_7923.field_41175.method_10221(class_2248.method_9531(id).method_26204()).toString());
        if (palette.size() > 1) out.write(local);
        else if (ids != null) read(class_2248.method_9531(palette.get(0)));
    }

    void read(DataInput in) throws IOException {
        class_2680[] palette = new class_2680[in.readUnsignedByte()];
        for (int i = 0; i < palette.length; i++) {
            class_2248 block = class_7923.field_41175.method_10223(new class_2960(in.readUTF()));
            palette[i] = (block == null ? class_2246.field_10124 : block).method_9564();
        }
        read(palette[0]);
        if (palette.length == 1) return;
        byte[] local = new byte[4096];
        in.readFully(local);
        for (int i = 0; i < 4096; i++) method_12256(i & 15, i >> 8, i >> 4, palette[local[i] & 255]);
    }

    private void read(class_2680 state) {
        single = state;
        ids = null;
        nonAir = 0;
    }
}
