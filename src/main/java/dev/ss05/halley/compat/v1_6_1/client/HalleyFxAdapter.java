/*
 * Runs a Halley strike's client-side effect inside the host library's effect base class. The
 * constructor passes the strike payload to the base, then builds a HalleyFx whose Host reads film
 * weight and time for this effect's subject, the base clock and speed, and routes camera shake and
 * sound lookup. The base-class overrides forward ticking, duration, removal, screen effects and
 * HUD drawing to that HalleyFx. The nested Screen record merges each requested effect into the
 * shared ScreenFx.
 */
package dev.ss05.halley.compat.v1_6_1.client;

import cyou.rimuru.rimulib.client.api.UiApi;
import cyou.rimuru.rimulib.client.cinematic.CutsceneDirector;
import cyou.rimuru.rimulib.client.cinematic.Subject;
import cyou.rimuru.rimulib.client.render.ScreenFx;
import cyou.rimuru.shootingstardemo.ii11lil11i;
import cyou.rimuru.shootingstardemo.ili111il1ii;
import cyou.rimuru.shootingstardemo.lli1ll11l;

import dev.ss05.halley.HalleyPlan;
import dev.ss05.halley.client.HalleyFx;
import dev.ss05.halley.client.HalleyHud;
import dev.ss05.halley.compat.v1_6_1.StrikeFx;

import javax.annotation.Nullable;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_638;
import net.minecraft.class_7923;

/**
 * A Halley strike playing on this client through the host library's effect class. The
 * choreography is {@link HalleyFx}; this class hands it a host to read film timing from and to
 * shake the camera with.
 */
final class HalleyFxAdapter extends lli1ll11l {
	private final HalleyFx fx;

	HalleyFxAdapter(StrikeFx strike) {
		// The payload must be built from the strike before the subject and host exist, since super
		// runs first.
		super(StarClientBridge.payload(strike));
		// Captured once so every film query from the host uses the same subject.
		Subject subject = subject();
		fx = new HalleyFx(new HalleyFx.Host() {
			@Override public float filmWeight() { return CutsceneDirector.weight(subject); }
			@Override public float filmTime(float partial) { return CutsceneDirector.time(subject, partial); }
			@Override public float clock(float partial) { return HalleyFxAdapter.this.i1Ii11l(partial); }
			// Reads the inherited field on each call, while the base fields passed below are read
			// once at construction.
			@Override public float speed() { return liiiIll; }
			@Override public void shake(class_243 source, float strength, double range) {
				ii11lil11i.liiillli1l(source, strength, range);
			}
			@Override @Nullable public class_3414 remoteSound(boolean press) {
				// Looks up the registry entry for star_press or star_arm under the
				// shooting_star_demo namespace; the result may be null.
				return class_7923.field_41172.method_10223(
						new class_2960("shooting_star_demo", press ? "star_press" : "star_arm"));
			}
		}, strike.casterId(), liiillli1l, i1Ii11l, strike.yaw(), strike.seed(), strike.targets());
	}

	HalleyFx halley() {
		return fx;
	}

	private static float partial() {
		return class_310.method_1551().method_1488();
	}

	Subject subject() {
		return FxSubject.of(this);
	}

	float filmSpeed() {
		return liiiIll;
	}

	public void liiillli1l(class_310 mc, class_638 level, int t) {
		fx.tick(class_310.method_1551(), level, t);
	}

	public int liiillli1l() {
		return fx.plan.duration;
	}

	public void liiillli1l_2() {
		fx.removed();
	}

	public double liiillli1l_3() {
		HalleyPlan p = fx.plan;
		// Adds a fixed 700 to the plan's trench length and crater radius times blast reach.
		return 700.0 + p.params.trenchLength() + p.params.craterRadius() * p.params.blastReach();
	}

	public void liiillli1l(ili111il1ii frame, ScreenFx screen) {
		fx.screen(new Screen(screen), partial());
	}

	public void liiillli1l(class_332 graphics, ili111il1ii frame) {
		HalleyHud.world(graphics, fx, partial(), UiApi.width(graphics));
		HalleyHud.marker(graphics, fx, partial(), UiApi.width(graphics), UiApi.height(graphics));
	}

	private record Screen(ScreenFx fx) implements HalleyFx.Screen {
		/**
		 * Each scalar effect keeps the larger of its current and requested value, so several
		 * requests in one frame combine by strength instead of overwriting.
		 */
		@Override public void shake(float k) { fx.shake = Math.max(fx.shake, k); }
		@Override public void aberration(float k) { fx.aberration = Math.max(fx.aberration, k); }
		@Override public void zoomBlur(float k) { fx.zoomBlur = Math.max(fx.zoomBlur, k); }
		@Override public void bloom(float k, float radius) {
			// Bloom at or below 0.001 is ignored, so a negligible request cannot widen the bloom
			// radius.
			if (k > 0.001F) {
				fx.bloom = Math.max(fx.bloom, k);
				fx.bloomRadius = Math.max(fx.bloomRadius, radius);
			}
		}
		@Override public void desaturate(float k) { fx.desaturate = Math.max(fx.desaturate, k); }
		@Override public void flash(int rgb, float k) { fx.addFlash(rgb, k); }
		@Override public void vignette(int rgb, float k) { fx.addVignette(rgb, k); }
		@Override public void impact(float strength, int mode, class_243 focus) {
			// The world focus point is converted to a float array whose first two entries become
			// the impact's uv coordinates.
			float[] uv = ii11lil11i.liiillli1l(focus);
			fx.addImpact(strength, mode, uv[0], uv[1]);
		}
		@Override public void stoppedWorld(float k, float fps) { HalleyFxAdapter.frozen(fx, k, fps); }
	}

	private static void frozen(ScreenFx screen, float k, float fps) {
		liiillli1l(screen, k, fps);
	}
}
