package dev.ss05.halley;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.rimulib.client.api.NetClientApi;
import cyou.rimuru.rimulib.skill.Tuning;

import dev.ss05.halley.compat.v1_6_1.Convergence;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 5: Stellar Convergence from the plate, and the rules its timing and ring rest on. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConvergenceTest {
    private static final Pattern CAST = Pattern.compile("cast Stellar Convergence: \\[(.*?)] at \\((\\S+), \\S+, (\\S+)\\) \\(all hit in (\\d+)");
    private static final Pattern FIRED = Pattern.compile("fired (\\w+) at \\((-?\\d+), -?\\d+, (-?\\d+)\\) on tick (\\d+)");

    @BeforeAll
    static void boot() {
        Game.start();
    }

    @Test @Order(1)
    void weaponsHitTogetherOnARingThenGravitiaAndTheFilmEnds() {
        String none = Game.run("look 0 64 100", "menu", "select convergence", "cast", "tick");
        assertTrue(none.contains("refused: Tick the weapons to fire on the Stellar Convergence plate (H)"), none);
        // The Shooting Star, Gungnir, Gravitia; Proxima on page 2; ring on.
        Game.run("key 1", "key 2", "key 7", "key 0", "key 1", "key R", "sounds");
        int from = Game.log().length();
        assertTrue(Game.run("cast", "tick", "film").contains("film \"SA-00 · Stellar Convergence\""));
        String sounds = Game.run("tick 400", "sounds", "tick 500", "sounds");
        String log = Game.log().substring(from);

        Matcher cast = CAST.matcher(log);
        assertTrue(cast.find(), log);
        Map<String, Integer> delay = new HashMap<>();
        for (String w : cast.group(1).split(", ")) delay.put(w.split("\\+")[0], Integer.parseInt(w.split("\\+")[1]));
        int last = Integer.parseInt(cast.group(4));
        assertEquals(Map.of("the_shooting_star", 510 - 353, "gungnir", 510 - 323, "proxima", 0), delay);
        assertEquals(510, last);
        Map<String, int[]> fired = fired(log);
        int now = fired.get("the_shooting_star")[2] - delay.get("the_shooting_star");
        assertEquals(now, fired.get("gungnir")[2] - delay.get("gungnir"));
        // Ring: both host weapons on one circle around the centre, each blast circle 24+ blocks off the caster.
        double cx = Double.parseDouble(cast.group(2)), cz = Double.parseDouble(cast.group(3));
        assertTrue(Math.abs(cx) < 1 && cz > 100, "the centre moves on away from the caster: " + log);
        double r1 = dist(fired.get("the_shooting_star"), cx, cz), r2 = dist(fired.get("gungnir"), cx, cz);
        assertTrue(r1 > 60 && Math.abs(r1 - r2) < 1.5, r1 + " " + r2);
        assertTrue(dist(fired.get("the_shooting_star"), 0, 0) - 200 >= 23 && dist(fired.get("gungnir"), 0, 0) - 412 >= 23, log);
        // Gravitia, the finale, 60 to 240 ticks after the hit.
        int after = fired.get("gravitia")[2] - now - last;
        assertTrue(after >= 60 && after <= 240 && log.contains("fires its finale, gravitia, " + after + " ticks after the hit"), log);
        // Montage: one frozen panel per weapon, the shatter; Proxima ran its own strike; then no film.
        assertEquals(3, sounds.split("convergence_panel", -1).length - 1, sounds);
        assertTrue(sounds.contains("convergence_shatter") && sounds.contains("proxima_impact"), sounds);
        assertTrue(Game.run("film").contains("no film"));
    }

    /** Flight time over speed rounds up: The Shooting Star at speed 2 takes 177 ticks, Gungnir 323. */
    @Test @Order(2)
    void impactTimeRoundsUp() {
        send(false, new Convergence.Pick("the_shooting_star", 1, 40, 2, 1), new Convergence.Pick("gungnir", 2, 40, 1, 1));
        int from = Game.log().length();
        Game.run("tick", "/strike convergence");
        assertTrue(Game.log().substring(from).contains("[the_shooting_star+146, gungnir+0] at "), Game.log().substring(from));
    }

    /** Caster on the aim point: the ring still turns (no NaN) and keeps 24 blocks; unknown timing fires at once. */
    @Test @Order(3)
    void ringAroundTheCastersOwnSpotKeepsItsDistance() {
        send(true, new Convergence.Pick("tesseract", 1, 40, 1, 1), new Convergence.Pick("hyperion", 1, 40, 1, 1));
        int from = Game.log().length();
        Game.run("look 0 0 0", "tick", "/strike convergence", "tick 2");
        String log = Game.log().substring(from);
        assertTrue(log.contains("[tesseract+0, hyperion+0]"), log);
        Map<String, int[]> fired = fired(log);
        assertTrue(dist(fired.get("tesseract"), 0, 0) - 96 >= 23 && dist(fired.get("hyperion"), 0, 0) - 80 >= 23, log);
    }

    @Test @Order(4)
    void pickScaledByTheMaster() {
        Convergence.Pick pick = new Convergence.Pick("gungnir", 2, 10, 3, 0.5F);
        assertEquals(new Tuning(3, 6, 6, 0.5F), Convergence.scaled(pick, new Tuning(1.5F, 6, 2, 9)));
        assertEquals(new Tuning(2, 10, 3, 0.5F), Convergence.scaled(pick, null));
    }

    /** Picks as a client sends them (the plate's packet). */
    private static void send(boolean ring, Convergence.Pick... picks) {
        NetClientApi.send(new Convergence.Picks(ring, List.of(picks)));
    }

    /** id -> {x, z, tick} of the host's "fired" lines. */
    private static Map<String, int[]> fired(String log) {
        Map<String, int[]> out = new HashMap<>();
        for (Matcher m = FIRED.matcher(log); m.find(); )
            out.put(m.group(1), new int[] {Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))});
        return out;
    }

    private static double dist(int[] at, double x, double z) {
        return Math.hypot(at[0] - x, at[1] - z);
    }
}
