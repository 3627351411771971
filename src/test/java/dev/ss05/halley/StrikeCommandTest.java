package dev.ss05.halley;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Job 10: {@code /strike flare} starts a natural flare (no film) that burns plants; an unknown strike is refused. */
class StrikeCommandTest {
    /** How many columns around the start are topped with leaves. */
    private static int leaves() {
        Matcher m = Pattern.compile(" oak_leaves x(\\d+)").matcher(Game.run("blocks 0 0 200"));
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    @Test
    void flareBurnsPlantsWithoutAFilmAndUnknownStrikesAreRefused() {
        Game.start();
        int before = leaves();
        // Each flare lands 32 to 96 blocks off at random; three make sure one burns a tree.
        String out = Game.run("gamemode creative", "/strike flare", "/strike flare", "/strike flare", "tick 20", "film");
        assertTrue(out.contains("chat: A flare is on its way") && out.contains("no film"), out);
        out = Game.run("tick 220", "sounds", "film");
        assertTrue(out.contains("proxima_flash") && out.contains("no film"), out);
        Game.run("tick 100");
        assertTrue(leaves() < before, before + " leaves before, " + leaves() + " after");

        out = Game.run("/strike nonsense");
        assertTrue(out.contains("Unknown strike 'nonsense'"), out);
        Game.stop();
    }
}
