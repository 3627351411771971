// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.terrain;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * A batch of block changes over a box: per chunk (key {@code class_1923.method_8331}) a y range
 * {@code {from, to}} (both inclusive), within the square of {@code size} blocks from x, z. Blocks
 * are put or cleared (y0 to y1 inclusive) into the batch; {@link #apply} sets them, and also turns
 * to air the box's blocks from {@code clearFrom} up to (not including) {@code clearTo} that were not
 * put. {@link #stale} tells whether the world changed inside the box since the snapshot.
 */
public final class SectionSink {
    private final Long2ObjectMap<int[]> box;
    private final int x0, z0, size, clearFrom, clearTo;
    /** Per column (z * size + x): the states from the box's bottom up when snapshotted. */
    private class_2680[][] before;
    private Long2ObjectOpenHashMap<class_2680> edits = new Long2ObjectOpenHashMap<>();

    private SectionSink(Long2ObjectMap<int[]> box, int x0, int z0, int size, int clearFrom, int clearTo) {
        this.box = box;
        this.x0 = x0;
        this.z0 = z0;
        this.size = size;
        this.clearFrom = clearFrom;
        this.clearTo = clearTo;
    }

    public static SectionSink snapshot(class_3218 level, Long2ObjectMap<int[]> box, int x, int z, int size,
                                       int clearFrom, int clearTo) {
        SectionSink sink = new SectionSink(box, x, z, size, clearFrom, clearTo);
        sink.read(level);
        return sink;
    }

    /** Starts a new batch (nothing put yet). */
    public void prepare() {
        edits = new Long2ObjectOpenHashMap<>();
    }

    public void put(int x, int y, int z, class_2680 state) {
        int[] range = range(x, z);
        if (range != null && y >= range[0] && y <= range[1]) edits.put(class_2338.method_10064(x, y, z), state);
    }

    public void clear(int x, int z, int y0, int y1) {
        class_2680 air = class_2246.field_10124.method_9564();
        for (int y = y0; y <= y1; y++) put(x, y, z, air);
    }

    public boolean stale(class_3218 level) {
        class_2338.class_2339 at = new class_2338.class_2339();
        for (int x = x0; x < x0 + size; x++) {
            for (int z = z0; z < z0 + size; z++) {
                int[] range = range(x, z);
                class_2680[] column = before[(z - z0) * size + x - x0];
                if (range == null || column == null) continue;
                for (int y = range[0]; y <= range[1]; y++)
                    if (!level.method_8320(at.method_10103(x, y, z)).equals(column[y - range[0]])) return true;
            }
        }
        return false;
    }

    public void apply(class_3218 level) {
        class_2680 air = class_2246.field_10124.method_9564();
        class_2338.class_2339 at = new class_2338.class_2339();
        for (int x = x0; x < x0 + size; x++) {
            for (int z = z0; z < z0 + size; z++) {
                int[] range = range(x, z);
                if (range == null) continue;
                for (int y = Math.max(range[0], clearFrom); y <= range[1] && y < clearTo; y++) {
                    if (!edits.containsKey(class_2338.method_10064(x, y, z))
                            && !level.method_8320(at.method_10103(x, y, z)).method_26215()) level.method_8652(at, air, 2);
                }
            }
        }
        for (var edit : edits.long2ObjectEntrySet()) level.method_8652(class_2338.method_10092(edit.getLongKey()), edit.getValue(), 2);
        edits = new Long2ObjectOpenHashMap<>();
        read(level);
    }

    /** Drops the batch and the snapshot. */
    public void release(class_3218 level) {
        edits = new Long2ObjectOpenHashMap<>();
        before = new class_2680[size * size][];
    }

    private int[] range(int x, int z) {
        if (x < x0 || x >= x0 + size || z < z0 || z >= z0 + size) return null;
        return box.get(class_1923.method_8331(x >> 4, z >> 4));
    }

    private void read(class_3218 level) {
        before = new class_2680[size * size][];
        class_2338.class_2339 at = new class_2338.class_2339();
        for (int x = x0; x < x0 + size; x++) {
            for (int z = z0; z < z0 + size; z++) {
                int[] range = range(x, z);
                if (range == null) continue;
                class_2680[] column = new class_2680[range[1] - range[0] + 1];
                for (int y = range[0]; y <= range[1]; y++) column[y - range[0]] = level.method_8320(at.method_10103(x, y, z));
                before[(z - z0) * size + x - x0] = column;
            }
        }
    }
}
