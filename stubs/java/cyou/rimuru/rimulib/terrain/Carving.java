// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.terrain;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

/**
 * Flattens the columns within a radius, chunk by chunk, nearest chunks first. In each column the
 * {@link Floor} gives the floor's y (Integer.MIN_VALUE: left alone); the blocks above it become air
 * and the floor block becomes what the {@link Surface} gives (null: kept). With {@link #keepsCores()}
 * the blocks {@link #keepCores} protects are left as they are; the spared block's column is left standing.
 */
public final class Carving {
    @FunctionalInterface
    public interface Floor {
        int floor(int x, int z);
    }

    /** The floor block at x, y, z; {@code below} is the block there now, under the carved air. */
    @FunctionalInterface
    public interface Surface {
        class_2680 at(int x, int y, int z, class_2680 below);
    }

    /** Keeps a chunk loaded while it is carved. */
    public interface Tickets {
        void hold(class_1923 chunk);

        void release(class_1923 chunk);
    }

    /** Open carvings, and carvings left to finish on their own. */
    private static final List<Carving> LIVE = new ArrayList<>();
    private static final List<Carving> LINGERING = new ArrayList<>();
    private static Predicate<class_2680> cores = state -> false;

    private final class_3218 level;
    private final class_243 centre;
    private final double radius;
    private final Floor floor;
    private final Surface surface;
    private final class_2338 spared;
    private final ArrayDeque<class_1923> chunks = new ArrayDeque<>();
    private int perTick = 4;
    private boolean keeps;
    private String name = "carving";
    private Tickets tickets;

    private Carving(class_3218 level, class_243 centre, double radius, Floor floor, Surface surface, class_2338 spared) {
        this.level = level;
        this.centre = centre;
        this.radius = radius;
        this.floor = floor;
        this.surface = surface;
        this.spared = spared;
        int r = (int) Math.ceil(radius);
        int x0 = ((int) Math.floor(centre.field_1352) - r) >> 4, x1 = ((int) Math.floor(centre.field_1352) + r) >> 4;
        int z0 = ((int) Math.floor(centre.field_1350) - r) >> 4, z1 = ((int) Math.floor(centre.field_1350) + r) >> 4;
        List<class_1923> all = new ArrayList<>();
        for (int x = x0; x <= x1; x++)
            for (int z = z0; z <= z1; z++)
                if (nearest(new class_1923(x, z)) <= radius) all.add(new class_1923(x, z));
        all.sort(Comparator.comparingDouble(this::nearest));
        chunks.addAll(all);
    }

    public static Carving flatten(class_3218 level, class_243 centre, double radius, Floor floor, Surface surface,
                                  class_2338 spared) {
        return new Carving(level, centre, radius, floor, surface, spared);
    }

    /** The blocks carvings that keep cores leave standing. */
    public static void keepCores(Predicate<class_2680> protect) {
        cores = protect;
    }

    public Carving perTick(int chunks) {
        perTick = Math.max(1, chunks);
        return this;
    }

    public Carving keepsCores() {
        keeps = true;
        return this;
    }

    public Carving named(String name) {
        this.name = name;
        return this;
    }

    /** Opens the carving; chunks that aren't loaded are skipped. */
    public Carving lazy() {
        LIVE.add(this);
        return this;
    }

    /** Opens the carving; each chunk is held through the tickets while it is carved. */
    public Carving streaming(Tickets tickets) {
        this.tickets = tickets;
        LIVE.add(this);
        return this;
    }

    /** Carves up to perTick chunks whose nearest column lies within {@code front} of the centre. */
    public void tick(double front) {
        for (int n = 0; n < perTick && !chunks.isEmpty() && nearest(chunks.peek()) <= front; n++) carve(chunks.poll());
        if (chunks.isEmpty()) LIVE.remove(this);
    }

    public boolean done() {
        return chunks.isEmpty();
    }

    /** Carves the rest at once. */
    public void finish() {
        while (!chunks.isEmpty()) carve(chunks.poll());
        LIVE.remove(this);
    }

    /** Leaves the carving to finish on its own, perTick chunks each server tick. */
    public static void linger(Carving carving) {
        LIVE.remove(carving);
        if (!carving.done() && !LINGERING.contains(carving)) LINGERING.add(carving);
    }

    /** Each server tick (RimulibApi.start). */
    public static void tickLingering() {
        LINGERING.removeIf(carving -> {
            carving.tick(Double.MAX_VALUE);
            return carving.done();
        });
    }

    /** The server stops: lingering carvings finish now, open ones are dropped. */
    public static void stopping() {
        LINGERING.forEach(Carving::finish);
        LINGERING.clear();
        LIVE.clear();
    }

    /** Sets these blocks. */
    public static void paint(class_3218 level, Map<class_2338, class_2680> blocks) {
        blocks.forEach((at, state) -> level.method_8652(at, state, 2));
    }

    /** Light is not kept in the stand-in world. */
    public static void relightAll(class_3218 level, List<class_2818> chunks) {}

    private double nearest(class_1923 chunk) {
        double x = Math.max(chunk.method_8326(), Math.min(centre.field_1352, chunk.method_8327() + 1.0));
        double z = Math.max(chunk.method_8328(), Math.min(centre.field_1350, chunk.method_8329() + 1.0));
        return Math.hypot(x - centre.field_1352, z - centre.field_1350);
    }

    private void carve(class_1923 chunk) {
        if (tickets != null) tickets.hold(chunk);
        try {
            if (level.method_8393(chunk.field_9181, chunk.field_9180)) {
                for (int x = chunk.method_8326(); x <= chunk.method_8327(); x++)
                    for (int z = chunk.method_8328(); z <= chunk.method_8329(); z++) column(x, z);
            }
        } finally {
            if (tickets != null) tickets.release(chunk);
        }
    }

    private void column(int x, int z) {
        if (Math.hypot(x + 0.5 - centre.field_1352, z + 0.5 - centre.field_1350) > radius) return;
        if (spared != null && x == spared.method_10263() && z == spared.method_10260()) return;
        int y0 = floor.floor(x, z);
        if (y0 == Integer.MIN_VALUE) return;
        y0 = Math.max(y0, level.method_31607());
        int top = level.method_8624(class_2902.class_2903.field_13202, x, z);
        class_2680 air = class_2246.field_10124.method_9564();
        class_2338.class_2339 at = new class_2338.class_2339();
        for (int y = top - 1; y > y0; y--) {
            class_2680 state = level.method_8320(at.method_10103(x, y, z));
            if (!state.method_26215() && !(keeps && cores.test(state))) level.method_8652(at, air, 2);
        }
        if (y0 >= top) return;
        class_2680 below = level.method_8320(at.method_10103(x, y0, z));
        if (keeps && cores.test(below)) return;
        class_2680 state = surface.at(x, y0, z, below);
        if (state != null) level.method_8652(at, state, 2);
    }

    @Override
    public String toString() {
        return name + " (" + chunks.size() + " chunks left)";
    }
}
