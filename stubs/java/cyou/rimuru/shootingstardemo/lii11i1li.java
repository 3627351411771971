// Stand-in for the host mod The Shooting Star (obfuscated names as the add-on sees them): only what the add-on and the stand-in game use.
package cyou.rimuru.shootingstardemo;

import net.fabricmc.loader.impl.StandInMixins;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** The host's aim: the ground point the player looks at (HEAD cancellable, for the add-on's StrikeAimMixin). */
public final class lii11i1li {
    private lii11i1li() {}

    /**
     * Steps along the look from the eyes, half a block at a time up to {@code reach}, until a solid
     * block (the point on its top); else the ground {@code fallback} blocks ahead.
     */
    public static class_243 liiillli1l(class_3222 player, double reach, double fallback) {
        if (StandInMixins.inject(null, lii11i1li.class, "liiillli1l", "HEAD", player, reach, fallback))
            return (class_243) StandInMixins.returned();
        class_3218 level = player.method_51469();
        class_243 eye = player.method_33571();
        class_243 look = player.method_5720();
        for (double d = 0.0; d <= reach; d += 0.5) {
            class_243 p = eye.method_1019(look.method_1021(d));
            class_2338 at = class_2338.method_49638(p);
            if (level.method_22340(at) && level.method_8320(at).method_51367())
                return new class_243(p.field_1352, at.method_10264() + 1.0, p.field_1350);
        }
        class_243 flat = new class_243(look.field_1352, 0.0, look.field_1350);
        flat = flat.method_1027() < 1.0e-6 ? new class_243(0.0, 0.0, 1.0) : flat.method_1029();
        class_243 ahead = player.method_19538().method_1019(flat.method_1021(fallback));
        class_2338 column = class_2338.method_49638(ahead);
        double y = level.method_22340(column)
                ? level.method_8624(class_2902.class_2903.field_13197, column.method_10263(), column.method_10260())
                : player.method_23318();
        return new class_243(ahead.field_1352, y, ahead.field_1350);
    }
}
