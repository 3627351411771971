package dev.ss05.halley;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Job 10: {@code /strike flare} starts a natural flare (no film) whose flash burns what stands near; an unknown strike is refused. */
class StrikeCommandTest {
    @Test
    void flareBurnsWithoutAFilmAndUnknownStrikesAreRefused() {
        Game.start();
        // The flare lands 32 to 96 blocks off at random and its flash burns out to 75 blocks: wherever it
        // lands, one of these zombies 64 blocks off on four sides is at most 68 blocks from it.
        Game.run("gamemode creative", "spawn zombie 64 65 0", "spawn zombie -64 65 0", "spawn zombie 0 65 64", "spawn zombie 0 65 -64");
        String out = Game.run("/strike flare", "tick 20", "film");
        assertTrue(out.contains("chat: A flare is on its way") && out.contains("no film"), out);
        out = Game.run("tick 220", "sounds", "film", "entities 100");
        assertTrue(out.contains("proxima_flash") && out.contains("no film"), out);
        assertTrue(Pattern.compile("zombie .* fire [1-9]").matcher(out).find(), out);

        out = Game.run("/strike nonsense");
        assertTrue(out.contains("Unknown strike 'nonsense'"), out);
        Game.stop();
    }
}
