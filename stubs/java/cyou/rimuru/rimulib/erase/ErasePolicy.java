// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.erase;

import net.minecraft.class_5321;
import net.minecraft.class_8110;

/** How a set's strikes erase and hit: the two damage types, force-kill, and the most one hit deals. */
public final class ErasePolicy {
    public final class_5321<class_8110> erase, hit;
    public final boolean forceKill;
    public final float maxDamage;

    private ErasePolicy(class_5321<class_8110> erase, class_5321<class_8110> hit, boolean forceKill, float maxDamage) {
        this.erase = erase;
        this.hit = hit;
        this.forceKill = forceKill;
        this.maxDamage = maxDamage;
    }

    public static ErasePolicy unmake(class_5321<class_8110> erase, class_5321<class_8110> hit) {
        return new ErasePolicy(erase, hit, false, Float.POSITIVE_INFINITY);
    }

    public ErasePolicy forceKill(boolean forceKill, float maxDamage) {
        return new ErasePolicy(erase, hit, forceKill, maxDamage);
    }
}
