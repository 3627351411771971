// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.bulwark;

import net.minecraft.class_3218;

/** Bulwarks shield columns from strikes; the stand-in world has none. */
public final class Bulwark {
    private Bulwark() {}

    public static boolean spares(class_3218 level, int x, int z) {
        return false;
    }
}
