// Stand-in for Minecraft 1.20.1's world generation: the stand-in game's flat land, its features, and the land as made.
package net.minecraft.client.main;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

/**
 * The 512x512 overworld around 0,0: bedrock at -64, stone to 60, dirt 61-63, grass at 64, a few oak
 * trees, a pond and some redstone. Keeps the top block and its height of every column as made, so
 * {@code blocks} can tell how many columns changed (also after a restart, where nothing is generated).
 */
final class Land {
    private static final int HALF = 256;
    private static final int[][] TREES = {{12, 10}, {-20, 15}, {25, -30}, {-40, -12}, {60, 45}, {-70, 60}, {90, -80}, {-100, -90}};

    private final int[] height = new int[HALF * HALF * 4];
    private final class_2248[] top = new class_2248[HALF * HALF * 4];

    /** The land as made; generates it into the world when {@code generate}. */
    Land(class_3218 world, boolean generate) {
        Arrays.fill(height, 64);
        Arrays.fill(top, class_2246.field_10219);
        // Blocks are written straight into the loaded chunks all at once, whereas Minecraft's
        // generator fills each chunk as it is created.
        if (generate) layers(world);
        for (int[] t : TREES) tree(world, generate, t[0], t[1]);
        for (int dx = -6; dx <= 6; dx++) {
            for (int dz = -6; dz <= 6; dz++) {
                int d = dx * dx + dz * dz;
                if (d >= 36) continue;
                for (int y = d < 16 ? 62 : 63; y <= 64; y++) put(world, generate, 30 + dx, y, 30 + dz, class_2246.field_10382);
            }
        }
        put(world, generate, -30, 65, -30, class_2246.field_10002);
        for (int x = -29; x <= -25; x++) put(world, generate, x, 65, -30, class_2246.field_10091);
        put(world, generate, -24, 65, -30, class_2246.field_10450);
        put(world, generate, -23, 65, -30, class_2246.field_10091);
        put(world, generate, -22, 65, -30, class_2246.field_10524);
        put(world, generate, -30, 65, -28, class_2246.field_10523);
    }

    private static void layers(class_3218 world) {
        class_2680 bedrock = class_2246.field_9987.method_9564(), stone = class_2246.field_10340.method_9564();
        class_2680 dirt = class_2246.field_10566.method_9564(), grass = class_2246.field_10219.method_9564();
        for (class_2818 chunk : world.standInLoadedChunks()) {
            class_2826[] sections = chunk.method_12006();
            for (int y = -64; y <= 64; y++) {
                // Every column gets the same layers, with a single bedrock layer at -64, unlike
                // Minecraft's uneven bedrock floor, noise terrain, caves and ores.
                class_2680 state = y == -64 ? bedrock : y <= 60 ? stone : y < 64 ? dirt : grass;
                class_2826 section = sections[(y + 64) >> 4];
                for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) section.method_12256(x, y, z, state);
            }
        }
    }

    /**
     * Every tree has the same fixed shape: a five-block log at 65 to 69 under leaves at 67 to 70.
     * Minecraft's oak feature varies the trunk height and trims the leaf corners at random.
     */
    private void tree(class_3218 world, boolean generate, int x, int z) {
        for (int y = 67; y <= 70; y++) {
            int r = y <= 68 ? 2 : 1;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (r == 2 && Math.abs(dx) == 2 && Math.abs(dz) == 2) continue;
                    put(world, generate, x + dx, y, z + dz, class_2246.field_10503);
                }
            }
        }
        for (int y = 65; y <= 69; y++) put(world, generate, x, y, z, class_2246.field_10431);
    }

    private void put(class_3218 world, boolean generate, int x, int y, int z, class_2248 block) {
        if (generate) world.method_8652(new class_2338(x, y, z), block.method_9564(), 2);
        int i = index(x, z);
        if (y >= height[i]) {
            height[i] = y;
            top[i] = block;
        }
    }

    private static int index(int x, int z) {
        return (x + HALF) * HALF * 2 + z + HALF;
    }

    /** The console's {@code blocks}: the columns within the radius, their top blocks now, and how many changed. */
    String report(class_3218 world, int cx, int cz, int radius) {
        StringBuilder out = new StringBuilder();
        Map<String, Integer> tops = new TreeMap<>();
        int changed = 0, columns = 0, low = Integer.MAX_VALUE, high = Integer.MIN_VALUE;
        for (int x = cx - radius; x <= cx + radius; x++) {
            for (int z = cz - radius; z <= cz + radius; z++) {
                if (x < -HALF || x >= HALF || z < -HALF || z >= HALF) continue;
                int y = world.method_8624(class_2902.class_2903.field_13194, x, z) - 1;
                class_2248 block = world.method_8320(new class_2338(x, y, z)).method_26204();
                String name = name(block);
                boolean differs = y != height[index(x, z)] || block != top[index(x, z)];
                columns++;
                if (differs) changed++;
                tops.merge(name, 1, Integer::sum);
                low = Math.min(low, y);
                high = Math.max(high, y);
                if (radius <= 2) {
                    out.append(x).append(',').append(z).append(": ").append(name).append(" at ").append(y);
                    if (differs) out.append(" (was ").append(name(top[index(x, z)])).append(" at ").append(height[index(x, z)]).append(')');
                    out.append('\n');
                }
            }
        }
        out.append(columns).append(" columns around ").append(cx).append(',').append(cz).append(", heights ")
                .append(low).append("..").append(high).append(", ").append(changed).append(" differ from the land as made; tops:");
        tops.forEach((name, n) -> out.append(' ').append(name).append(" x").append(n));
        return out.toString();
    }

    static String name(class_2248 block) {
        return class_7923.field_41175.method_10221(block).method_12832();
    }
}
