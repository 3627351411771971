package dev.ss05.halley;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Job 13: a caster inside the blast is lifted up (E on) or moved past the edge (E off), with slow falling. */
class EvacuationTest {
    @Test
    void casterInsideTheBlastIsLiftedOrMovedToTheEdge() {
        Game.start();
        // E is ignored while the less-used group is closed: Halley's caster still goes up.
        String up = Game.run("tick", "menu", "select halley", "key E", "look 0 65 60", "cast", "tick", "entities 1");
        double[] at = player(up);
        assertEquals(0, at[0], 0.01);
        assertEquals(0, at[2], 0.01);
        assertTrue(at[1] > 140, up); // 80 blocks of blast over the target at 65
        assertTrue(up.contains("slow_falling"), up);

        // With the group open (0), E turns the lift off: Luna's caster lands past the blast's edge.
        String edge = Game.run("tp 0 65 0", "select luna", "key 0", "key E", "look 0 65 60", "cast", "tick", "entities 1");
        at = player(edge);
        assertEquals(0.5, at[0], 0.01);
        assertEquals(-99.5, at[2], 0.01); // 48 x 3 blast + 16 past the target at z 60
        assertTrue(at[1] < 70, edge);
        assertTrue(edge.contains("slow_falling"), edge);
        Game.stop();
    }

    private static double[] player(String out) {
        Matcher m = Pattern.compile("player #\\d+ at \\(([-\\d.]+), ([-\\d.]+), ([-\\d.]+)\\)").matcher(out);
        assertTrue(m.find(), out);
        return new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3))};
    }
}
