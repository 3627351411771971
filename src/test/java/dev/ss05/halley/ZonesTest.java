/*
 * Drives the game through text commands to check Proxima's radiation zone. A strike at 40 65 0,
 * followed by 600 ticks, must list a 31-block zone. Two zombies inside it lose health, faster at
 * the centre, and the zone survives a stop and restart from the same folder until cleared.
 */
package dev.ss05.halley;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Job 9: Proxima's radiation zone is listed, hurts (more at its centre), outlives a restart and clears. */
class ZonesTest {
    @Test
    void impactLaysAZoneThatHurtsOutlivesARestartAndClears() {
        // The folder is kept so that the restart further down loads the same saved zone.
        Path dir = Game.start();
        String out = Game.run("gamemode creative", "look 40 65 0", "/strike proxima", "tick 600", "/strike zones");
        Pattern zone = Pattern.compile("chat: 40 65 0, 31 blocks wide, \\d+ s left");
        assertTrue(zone.matcher(out).find(), out);

        // One zombie on the bowl's floor at the centre, one near the zone's edge.
        Matcher floor = Pattern.compile("heights (\\d+)").matcher(Game.run("blocks 40 0 0"));
        assertTrue(floor.find());
        // The first number after "heights" is taken as the bowl's floor, and the centre zombie
        // spawns one block above it.
        Game.run("spawn zombie 40 " + (Integer.parseInt(floor.group(1)) + 1) + " 0", "spawn zombie 54 65 0");
        out = Game.run("tick 20", "entities 80");
        double centre = ProximaTest.health(out, 3), edge = ProximaTest.health(out, 4);
        // An edge value below 20 shows the zone hurt it, and the centre value below the edge value
        // shows the stronger effect at the centre.
        assertTrue(centre > 0 && centre < edge && edge < 20, out);
        out = Game.run("tick 20", "entities 80");
        // Twenty more ticks must lower both again, so the damage keeps coming.
        assertTrue(ProximaTest.health(out, 3) < centre && ProximaTest.health(out, 4) < edge, out);

        Game.stop();
        Game.start(dir);
        out = Game.run("/strike zones");
        assertTrue(zone.matcher(out).find(), out);
        out = Game.run("/strike zones clear", "/strike zones");
        assertTrue(out.contains("Cleared 1 radiation zone(s)") && out.contains("No radiation zones"), out);
        Game.stop();
    }
}
