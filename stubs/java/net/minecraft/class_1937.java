// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

/**
 * World: blocks in chunks (y -64 to 320; only the 512x512 blocks around 0,0, chunks -16..15, are
 * loaded), the clock, a random, and the entities added to it.
 *
 * <p>Stand-in constructor: {@code class_1937(client, shareWith)}. With {@code shareWith} null the
 * world gets fresh block storage and a fresh clock; otherwise it uses {@code shareWith}'s, so the
 * client level ({@code class_638}) sees the server's blocks and time. Entities are per world.</p>
 *
 * <p>Helpers for the stand-in game (not Minecraft members): {@link #standInLoadedChunks()} (the world
 * generation and saves walk them); for subclasses {@code tickTime()}, {@code setTime(..)} and
 * {@code standInEntities()}.</p>
 */
public abstract class class_1937 implements class_1922 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("overworld"));
    private static final class_2874 OVERWORLD = new class_2874();

    /** Chunks -16..15 on both axes are loaded. */
    private static final int LOADED = 16;

    /** What a server world and its client view share. */
    private static final class Store {
        final Long2ObjectMap<class_2818> chunks = new Long2ObjectOpenHashMap<>();
        long time;
        long timeOfDay;
    }

    private final Store store;
    public final boolean field_9236;
    public final class_5819 field_9229 = class_5819.method_43047();
    private final List<class_1297> entities = new ArrayList<>();

    protected class_1937(boolean client, @Nullable class_1937 shareWith) {
        this.field_9236 = client;
        this.store = shareWith == null ? new Store() : shareWith.store;
        if (shareWith == null) {
            for (int cx = -LOADED; cx < LOADED; cx++) {
                for (int cz = -LOADED; cz < LOADED; cz++) {
                    store.chunks.put(class_1923.method_8331(cx, cz), new class_2818(this, new class_1923(cx, cz)));
                }
            }
        }
    }

    /** The loaded chunks (the stand-in game's save and generation walk them). */
    public Iterable<class_2818> standInLoadedChunks() { return store.chunks.values(); }

    public class_5321<class_1937> method_27983() { return field_25179; }
    public class_5455 method_30349() { return class_5455.standIn(); }
    public class_5819 method_8409() { return field_9229; }
    public long method_8510() { return store.time; }
    public long method_8532() { return store.timeOfDay; }
    public class_2874 method_8597() { return OVERWORLD; }

    /** Advances the shared clock by one tick (the server world's tick). */
    protected void tickTime() {
        store.time++;
        store.timeOfDay++;
    }

    protected void setTime(long time, long timeOfDay) {
        store.time = time;
        store.timeOfDay = timeOfDay;
    }

    @Nullable public net.minecraft.server.MinecraftServer method_8503() { return null; }

    public int method_31607() { return class_2791.BOTTOM_Y; }
    public int method_31600() { return class_2791.BOTTOM_Y + class_2791.HEIGHT; }
    public boolean method_31606(class_2338 pos) { return pos.method_10264() < method_31607() || pos.method_10264() >= method_31600(); }

    public boolean method_8393(int cx, int cz) { return store.chunks.containsKey(class_1923.method_8331(cx, cz)); }
    public boolean method_22340(class_2338 pos) { return method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4); }

    /** getChunk: null when the chunk is not loaded. */
    @Nullable public class_2818 method_8497(int cx, int cz) { return store.chunks.get(class_1923.method_8331(cx, cz)); }
    @Nullable public class_2818 method_8500(class_2338 pos) { return method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4); }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2818 chunk = method_8500(pos);
        return chunk == null ? class_2246.field_10124.method_9564() : chunk.method_8320(pos);
    }

    @Override public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2818 chunk = method_8500(pos);
        if (chunk == null || method_31606(pos)) return false;
        return chunk.method_12010(pos, state, false) != null;
    }

    /** getTopY(type, x, z): one above the top block matching the type. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        class_2818 chunk = method_8497(x >> 4, z >> 4);
        return chunk == null ? method_31607() : chunk.method_12005(type, x & 15, z & 15) + 1;
    }

    /** isSkyVisible: nothing that blocks motion or holds fluid above. */
    public boolean method_8311(class_2338 pos) {
        return pos.method_10264() >= method_8624(class_2902.class_2903.field_13197, pos.method_10263(), pos.method_10260());
    }

    /** spawnEntity */
    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481() || entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** The entities not removed, in the order they were added. */
    protected List<class_1297> standInEntities() {
        entities.removeIf(class_1297::method_31481);
        return entities;
    }

    public List<class_1297> method_8333(@Nullable class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        return method_8390(class_1297.class, box, e -> e != except && predicate.test(e));
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : standInEntities()) {
            if (type.isInstance(e) && e.method_5829().method_994(box) && predicate.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, e -> !e.method_7325());
    }
}
