package dev.ss05.halley;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

/** Job 3: Halley cast from the remote, and the rules its timing and packet rest on. */
class HalleyTest {
    private static final Pattern MARKER = Pattern.compile("(?m)^\\d+\\.\\d\\d (km|mi)$");

    @Test
    void cometFliesPloughsAndLeavesACraterAt360() {
        Game.start();
        String doomed = id(Game.run("spawn zombie 0 65 200")), hurt = id(Game.run("spawn zombie 70 65 200"));
        // No cooldown (creative, C, once the server settings came) so that the second cast reaches Halley's own refusal.
        String cast = Game.run("gamemode creative", "tick", "menu", "select halley", "key C", "look 0 65 200", "cast", "tick", "cast", "tick");
        assertTrue(cast.contains("refused: Your comet is still on its way"), cast);

        // The film follows the comet down its path (x 0, coming along +z and down); its title card shows.
        String first = Game.run("tick 8", "film", "screen");
        assertTrue(first.contains("SA-01\nHalley"), "title card: " + first);
        double[] early = lookAt(first), later = lookAt(Game.run("tick 100", "film"));
        assertEquals(0, early[0], 0.01);
        assertEquals(0, later[0], 0.01);
        assertTrue(later[1] < early[1] - 300 && later[2] > early[2] + 900, early[1] + " " + later[1]);

        // Turned towards the comet: the countdown, the marker in km, then miles (-), then no marker (5).
        String hud = Game.run("look 0 825 -2000", "tick", "screen");
        assertTrue(hud.contains("SA-01 Halley · touchdown in"), hud);
        Matcher km = MARKER.matcher(hud);
        assertTrue(km.find() && km.group(1).equals("km"), hud);
        String miles = Game.run("key MINUS", "screen");
        Matcher mi = MARKER.matcher(miles);
        assertTrue(mi.find() && mi.group(1).equals("mi") && miles.contains("altitude 0."), miles);
        String unmarked = Game.run("key 5", "screen");
        assertFalse(MARKER.matcher(unmarked).find(), unmarked);

        // The ground stays until the impact at plan tick 360 (game time 361), then crater and trench.
        assertTrue(Game.run("tick 249", "blocks 0 200 2").contains(" 0 differ"));
        assertTrue(Game.run("tick", "blocks 0 200 2").contains("25 differ"));
        assertTrue(Game.run("tick 20", "blocks 0 100 1").contains("9 differ"));
        String mobs = Game.run("entities 300");
        assertTrue(line(mobs, doomed).isEmpty() || line(mobs, doomed).endsWith("dead"), mobs);
        Matcher health = Pattern.compile("health ([\\d.]+)/20\\.0.* alive").matcher(line(mobs, hurt));
        assertTrue(health.find() && Double.parseDouble(health.group(1)) < 20, mobs);
        Game.stop();
    }

    /** Convergence times Halley by 300 + ploughTicks: the comet must rest at the target exactly then. */
    @Test
    void cometRestsAtTheTargetAtTheImpactTick() {
        assertEquals(60, HalleyPlan.ploughTicks(300, 1));
        for (float power : new float[] {0.05F, 0.5F, 1F, 2.5F}) {
            HalleyParams params = HalleyParams.of(HalleyConfig.tuning(), 64, power);
            class_243 target = new class_243(10, 65, -20);
            HalleyPlan plan = new HalleyPlan(target, 30F, 7L, params);
            assertEquals(HalleyPlan.TOUCHDOWN + HalleyPlan.ploughTicks(params.trenchLength(), params.scale()), plan.impact);
            assertTrue(plan.comet(plan.impact).method_1022(target) < 1e-6, "power " + power);
            assertTrue(plan.comet(HalleyPlan.TOUCHDOWN - 1e-6).method_1022(plan.start) < 1e-3, "touchdown at the trench's start");
            assertTrue(plan.comet(plan.impact - 1).method_1022(target) > 0, "still moving before the impact");
            assertEquals(params, HalleyParams.decode(params.encode()), "round trip, power " + power);
        }
    }

    static String id(String spawned) {
        Matcher m = Pattern.compile("#\\d+").matcher(spawned);
        assertTrue(m.find(), spawned);
        return m.group();
    }

    /** The console line about this entity, or "". */
    static String line(String out, String id) {
        for (String l : out.split("\n")) if (l.contains(id + " at")) return l;
        return "";
    }

    private static double[] lookAt(String film) {
        Matcher m = Pattern.compile("looking at \\(([-\\d.]+), ([-\\d.]+), ([-\\d.]+)\\)").matcher(film);
        assertTrue(m.find(), film);
        return new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3))};
    }
}
