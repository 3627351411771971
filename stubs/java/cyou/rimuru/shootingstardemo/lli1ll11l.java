// Stand-in for the host mod The Shooting Star (obfuscated names as the add-on sees them): only what the add-on and the stand-in game use.
package cyou.rimuru.shootingstardemo;

import cyou.rimuru.rimulib.api.SkillApi;
import cyou.rimuru.rimulib.client.render.ScreenFx;
import cyou.rimuru.rimulib.skill.Skill;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_638;

/**
 * One running effect of the remote ({@link ii11lil11i}): ticked each client tick with its age,
 * removed after {@link #liiillli1l()} ticks, asked for its screen and HUD parts each frame while
 * the player is within {@link #liiillli1l_3()} blocks of its target.
 */
public abstract class lli1ll11l {
    /** Origin. */
    public final class_243 liiillli1l;
    /** Target. */
    public final class_243 i1Ii11l;
    /** Speed. */
    public final float liiiIll;
    /** The skill the strike was cast with (by its key slot), null when unknown. */
    protected final Skill l1ilI;
    /** Ticks since the effect started. */
    int lIl1I;

    protected lli1ll11l(il1li1111 payload) {
        this.liiillli1l = new class_243(payload.lIl1i(), payload.lIl1ii(), payload.lIl1iii());
        this.i1Ii11l = new class_243(payload.il1Il(), payload.il1Ill(), payload.il1Illl());
        this.liiiIll = payload.iIl1ll();
        this.l1ilI = SkillApi.byIndex(payload.liiillli1l());
    }

    /** The effect's clock: ticks since it started plus the partial tick. */
    public float i1Ii11l(float partial) {
        return lIl1I + partial;
    }

    /** One client tick at this age. */
    public void liiillli1l(class_310 minecraft, class_638 level, int age) {}

    /** Duration in ticks. */
    public int liiillli1l() {
        return 200;
    }

    /** Removed from the remote. */
    public void liiillli1l_2() {}

    /** How far from its target the effect is shown. */
    public double liiillli1l_3() {
        return 512.0;
    }

    /** This frame's screen effects. */
    public void liiillli1l(ili111il1ii frame, ScreenFx screen) {}

    /** This frame's HUD part. */
    public void liiillli1l(class_332 graphics, ili111il1ii frame) {}

    /** A stopped world on screen: {@code k} of it, stuttering at {@code fps}. */
    public static void liiillli1l(ScreenFx screen, float k, float fps) {
        if (k > screen.stopped) {
            screen.stopped = k;
            screen.stoppedFps = fps;
        }
    }
}
