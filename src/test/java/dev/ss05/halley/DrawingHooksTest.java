package dev.ss05.halley;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.rimulib.client.cinematic.CutsceneDirector;
import cyou.rimuru.shootingstardemo.ii11lil11i;

import dev.ss05.halley.client.FilmView;

import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_291;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_7391;

import org.junit.jupiter.api.Test;

/** Job 15: the drawing hooks, as they reach the stand-in renderer and the host's screen shake. */
class DrawingHooksTest {
    @Test
    void shaderPackModePaintsProximasGateCardAndTheSkyPassDrawsItEveryFrame() {
        Game.start();
        // Shader-pack mode on (0 opens its group, 6 cycles auto → on); K turns automatic films off.
        Game.run("menu", "select proxima", "key 0", "key 6", "key K", "menu", "look 40 64 0", "/strike proxima", "tick 215");
        var textures = class_310.method_1551().method_1531().textures.keySet();
        assertTrue(textures.contains(HalleyAddon.id("proxima_gate_sky")) && textures.contains(HalleyAddon.id("proxima_gate_sky_cover")),
                textures.toString());
        int gate = class_291.drawn, on = Game.meshes("tick 5");
        assertTrue(class_291.drawn - gate >= 5, "the gate's cosmos meshes, each frame");
        assertTrue(class_310.method_1551().field_1769.depthWritesAfterSky, "the sky pass gives depth writes back");
        // The HUD overlays once per frame (the rescue after the HUD doesn't draw them again).
        String screen = Game.run("screen");
        assertEquals(1, screen.split("SA-04 · PROXIMA", -1).length - 1, screen);
        assertTrue(screen.contains("Flare in"), screen);

        // Mode off (6 again): each frame draws three meshes fewer (the cover and the twice-drawn card).
        Game.run("menu", "key 6", "menu");
        assertEquals(on - 15, Game.meshes("tick 5"));

        // A held compass's needle spins while the CME front passes (strike ticks 386 to 610), not before.
        class_7391 compass = new class_7391();
        var player = class_310.method_1551().field_1724;
        float still = compass.unclampedCall(new class_1799(), null, player, 7);
        Game.run("tick 100");
        assertEquals(still, compass.unclampedCall(new class_1799(), null, player, 7), "still before the front");
        Game.run("tick 100");
        assertNotEquals(still, compass.unclampedCall(new class_1799(), null, player, 7));
        Game.stop();
    }

    @Test
    void convergenceShakeIsCappedThenOff() throws ReflectiveOperationException {
        Game.start();
        var asked = ii11lil11i.class.getDeclaredField("liIl1l");
        var applied = ii11lil11i.class.getDeclaredField("lIlI1l");
        asked.setAccessible(true);
        applied.setAccessible(true);
        // A host weapon's strong shake right where the player stands, then a frame.
        Runnable shake = () -> ii11lil11i.liiillli1l(class_310.method_1551().field_1724.method_19538(), 3.5F, 100);

        shake.run();
        Game.run("tick");
        assertTrue(applied.getFloat(null) > 1, "in full outside a convergence");

        Game.run("menu", "select convergence", "key 1", "cast", "tick 3");
        shake.run();
        Game.run("tick");
        assertTrue(asked.getFloat(null) <= 1 && applied.getFloat(null) <= 1, "capped (the default)");

        Game.run("key X");
        float was = applied.getFloat(null);
        shake.run();
        assertTrue(asked.getFloat(null) <= 1, "off: no shake is added");
        Game.run("tick");
        assertEquals(was, applied.getFloat(null), "off: none applied");
        Game.run("menu");
        Game.stop();
    }

    @Test
    void proximasCmeWindsTheSkyAndGivesItBackAfterTick840() {
        Game.start();
        var sky = class_310.method_1551().field_1769;
        Game.run("look 40 64 0", "tick");
        class_243 colour = sky.skyColour;
        float angle = sky.skyAngle, stars = sky.starBrightness;

        // Under the CME's cover: crimson, wound towards sunset, the stars it lets show dimmed.
        Game.run("/strike proxima", "tick 400");
        assertTrue(sky.skyColour.field_1351 < colour.field_1351 - 0.3 && Math.abs(sky.skyAngle - angle) > 0.2
                && sky.starBrightness != stars, Game.run("sky"));

        // Past 840: the level's own sky again, at its own time of day in its own blue (only the daylight moved on).
        Game.run("tick 460");
        var level = class_310.method_1551().field_1687;
        assertEquals(level.method_8597().method_28528(level.method_8532()), sky.skyAngle, 1e-6, Game.run("sky"));
        assertEquals(colour.field_1351 / colour.field_1350, sky.skyColour.field_1351 / sky.skyColour.field_1350, 1e-3, Game.run("sky"));
        Game.stop();
    }

    @Test
    void splitScreenHoldsTheListenerWhileItCapturesAnotherPanel() {
        Game.start();
        if (!CutsceneDirector.automatic()) Game.run("key K");
        Game.run("look 0 64 100", "menu", "select convergence", "key 1", "key 2");
        if (!Game.run("screen").contains("Film\nF\nsplit screen")) Game.run("key F");
        Game.run("cast", "menu", "tick 150");
        var client = class_310.method_1551();
        class_243 camera = null;
        boolean held = false;
        int holds = 0, banners = 0;
        // The listener moves to the camera the last frame left, except after a frame that captured another panel.
        for (int i = 0; i < 250; i++) {
            class_243 listener = client.method_1483().listener;
            Game.run("tick");
            class_243 heard = client.method_1483().listener;
            if (held) {
                holds++;
                assertEquals(listener, heard);
                assertNotEquals(camera, heard, "not at the captured panel's camera");
            } else if (camera != null) {
                assertEquals(camera, heard);
            }
            camera = client.field_1773.method_19418().method_19326();
            held = FilmView.holdListener;
            // The banner's bold title ends before the time to impact starts.
            int title = class_332.TEXT.indexOf("STELLAR CONVERGENCE");
            if (title >= 0) {
                banners++;
                assertTrue(class_332.SPANS.get(title)[1] < class_332.SPANS.get(title + 1)[0], class_332.TEXT.get(title + 1));
            }
        }
        assertTrue(holds > 0, "the split screen captured other panels");
        assertTrue(banners > 0, "the banner was drawn");
        Game.stop();
    }
}
