/*
 * Drives Proxima through the console in one shared game, booted once for the class. The first
 * ordered test casts from the remote and checks the refusal, title card, music, flash damage and
 * burning, the front, the wave and the blocks left behind. The second, run after it in the same
 * world, turns films off and checks each sound at its strike tick. The last two check pure rules:
 * params surviving a StrikeFx packet round trip, and the plan's wave radius and front distance at
 * given ticks.
 */
package dev.ss05.halley;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ss05.halley.compat.v1_6_1.StrikeFx;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_243;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 2: Proxima cast from the remote, its flash, impact, bowl, wave, land, film and sounds; its rules. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ProximaTest {
    @BeforeAll
    static void boot() { Game.start(); }

    @AfterAll
    static void leave() { Game.stop(); }

    /** A living entity's health in an {@code entities} listing; -1 when it is gone or dead. */
    static double health(String entities, int id) {
        // The pattern only matches a line ending in alive, so a dead or missing entity yields -1
        // and a negative health means gone.
        Matcher m = Pattern.compile("#" + id + " at .* health ([\\d.]+)/.* alive").matcher(entities);
        return m.find() ? Double.parseDouble(m.group(1)) : -1;
    }

    /** Whether the listing shows entity {@code #id} on fire. */
    static boolean burning(String entities, int id) {
        // A fire count starting with 0 does not match; one starting with 1 to 9 does.
        return Pattern.compile("#" + id + " at .* fire [1-9]").matcher(entities).find();
    }

    @Test
    @Order(1)
    void castFromTheRemoteBurnsCarvesThrowsAndFilms() {
        // Aim 40 blocks east: bowl 12, char 30, scorch 60, flash 75. #3 in the bowl, #4 past the scorch
        // but in the flash, #5 beyond the flash, #6 under the ground, #7 in the scorched ring, #8 an item.
        Game.run("gamemode creative", "spawn zombie 44 65 0", "spawn zombie 105 65 0", "spawn zombie 122 65 0",
                "spawn zombie 80 55 0", "spawn zombie 90 65 0", "spawn item 38 65 2");
        // The /strike one tick after the cast meets the refusal because the cast is still under
        // way.
        String out = Game.run("menu", "select proxima", "look 40 65 0", "cast", "tick 1", "/strike proxima");
        assertTrue(out.contains("refused: Proxima is still burning from your last cast"), out);

        out = Game.run("tick 30", "screen", "tick 29", "sounds");
        assertTrue(out.contains("\nSA-04\nProxima\n") && out.contains("proxima_film"), out);
        // The music has not started by this point; it only shows after the next tick.
        assertFalse(out.contains("proxima_music"), out);
        out = Game.run("tick 1", "sounds", "film", "tick 90", "screen");
        assertTrue(out.contains("proxima_music") && out.contains("film \"SA-04 · Proxima\"")
                && out.contains("PROXIMA CENTAURI"), out);

        String before = Game.run("tick 199", "entities 200"), after = Game.run("tick 1", "entities 200");
        for (int id : new int[] {1, 3, 4, 5, 6, 7}) assertEquals(20.0, health(before, id), before);
        for (int id : new int[] {3, 4, 7}) assertTrue(health(after, id) < 20, "flash on #" + id + "\n" + after);
        for (int id : new int[] {1, 5, 6}) assertEquals(20.0, health(after, id), "flash on #" + id + "\n" + after);
        // #3 in the bowl and #4 in the flash burn; #5 beyond the flash does not.
        assertTrue(burning(after, 3) && burning(after, 4) && !burning(after, 5) && !burning(after, 1), after);

        out = Game.run("tick 70", "screen");
        assertTrue(out.contains("CORONAL MASS EJECTION") && out.contains("CME front"), out);
        before = Game.run("tick 89", "entities 200");
        after = Game.run("tick 1", "entities 200");
        assertTrue(health(before, 3) > 0 && health(after, 3) < 0, after);
        // The item lying in the bowl is gone once the impact tick has passed.
        assertTrue(before.contains("item #8") && !after.contains("item #8"), after);
        after = Game.run("spawn item 41 66 0", "tick 150", "entities 200");
        // replaceFirst removes the spawn echo, so a match must come from the listing itself: an
        // item placed after the impact stays.
        assertTrue(after.replaceFirst("spawned item #9", "").contains("item #9"), after);
        // The wave throws #7 outward ahead of itself; each of its hits out here does at least 3.
        double loss = health(before, 7) - health(after, 7);
        assertTrue(loss > 0 && loss < 6, "wave hit #7 once: " + loss + "\n" + after);
        assertEquals(20.0, health(after, 6), after);

        String bowl = Game.run("blocks 40 0 12"), land = Game.run("blocks 80 10 3");
        for (String b : new String[] {"obsidian", "blackstone", "magma_block", "solar_residue"})
            assertTrue(bowl.contains(" " + b + " x"), bowl);
        // The tops of the land past the bowl are plain dirt: 49 columns, a 7 by 7 square for
        // radius 3.
        assertTrue(land.contains("tops: dirt x49"), land);
    }

    @Test
    @Order(2)
    void withoutTheFilmEachSoundPlaysAtItsTick() {
        String out = Game.run("tick 300", "key K", "film", "/strike proxima");
        assertTrue(out.contains("no film") && out.contains("chat: Cast proxima"), out);
        int done = 0;
        // done counts the ticks already played since the strike, so ticking t - done stops one
        // short of t and the next tick must bring the sound. Example: tick 350 with no flash, tick
        // 1 with it, done becomes 351; then tick 35 reaches 386 for the front.
        for (Object[] s : new Object[][] {{350, "flash"}, {386, "front"}, {497, "inhale"}, {510, "impact"}}) {
            int t = (Integer) s[0];
            String early = Game.run("tick " + (t - done), "sounds"), on = Game.run("tick 1", "sounds");
            assertFalse(early.contains("proxima_" + s[1]), early);
            assertTrue(on.contains("proxima_" + s[1]), t + ": " + on);
            done = t + 1;
        }
    }

    @Test
    void paramsSurviveTheStrikePacket() {
        for (ProximaParams p : new ProximaParams[] {ProximaParams.of(2.5F), ProximaParams.flare(),
                new ProximaParams(true, false, false, 40, 3.25, 7.5, 19.75, -1)}) {
            // The encoded params travel in the packet's targets field, which decode reads back
            // unchanged.
            StrikeFx fx = new StrikeFx(10, 1, class_243.field_1353, class_243.field_1353, 0, 7, p.encode(), 0, 1, 1);
            assertEquals(p, ProximaParams.decode(StrikeFx.PACKET.decode(StrikeFx.PACKET.encode(fx)).targets()));
        }
    }

    @Test
    void planMeetsTheTargetAtTheImpact() {
        ProximaPlan plan = new ProximaPlan(new class_243(5, 64, -3), 42L, ProximaParams.of(1));
        // The wave starts at the impact tick 510: zero there, growing after it, and held at its
        // full 60 from 550 on.
        assertEquals(0.0, plan.waveRadius(510));
        assertTrue(plan.waveRadius(511) > 0 && plan.waveRadius(530) < plan.waveReach());
        assertEquals(60.0, plan.waveRadius(550), 1e-9);
        assertEquals(60.0, plan.waveRadius(700), 1e-9);
        // The front is 2976 away at its first tick 386 and 0 at the impact tick 510.
        assertEquals(2976.0, plan.frontDistance(386), 1e-9);
        assertEquals(0.0, plan.frontDistance(510));
        // The front's nose touches the target at the impact.
        assertEquals(2600.0, plan.frontCentre(510).method_1022(plan.target), 1e-6);
    }
}
