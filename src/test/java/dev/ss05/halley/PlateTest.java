package dev.ss05.halley;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Job 7: the convergence plate's keys, its picks reaching the server, and the split-screen film (F). */
class PlateTest {
    @Test
    void keysCycleTickAndPageAndEveryChangeReachesTheServer() {
        Path dir = Game.start();
        String plate = Game.run("look 0 64 100", "menu", "select convergence", "key R", "key X", "key F", "screen");
        assertTrue(plate.contains("Where\nR\nring") && plate.contains("Shake\nX\noff")
                && plate.contains("Film\nF\nsplit screen") && plate.contains("page 1/2"), plate);
        String second = Game.run("key 0", "screen");
        assertTrue(second.contains("page 2/2") && second.contains("1\nSA-04 · Proxima"), second);
        // Back to page 1: tick The Shooting Star, Gungnir and Seven Stars, untick Seven Stars.
        String ticked = Game.run("key 0", "key 1", "key 2", "key 3", "key 3", "screen");
        assertTrue(ticked.contains("The Shooting Star\n1.0× · 40 · 1.0×") && ticked.contains("Gungnir\n2.0× · 40 · 1.0×")
                && ticked.contains("Seven Stars\n4\nTesseract"), ticked);

        int from = Game.log().length();
        String split = Game.run("cast", "tick 250", "screen");
        assertTrue(cast(from).contains("gungnir+30") && !cast(from).contains("seven_stars"), cast(from));
        // Split screen: a pane per weapon with its countdown, the banner.
        assertTrue(split.contains("GUNGNIR") && split.contains("THE SHOOTING STAR") && split.contains("\nT-0")
                && split.contains("SA-00\nSTELLAR CONVERGENCE\nALL IMPACTS IN"), split);
        assertTrue(Game.run("tick 250", "film").contains("no film"));

        // Untick Gungnir, tick Seven Stars: the next cast fires the new picks.
        from = Game.log().length();
        Game.run("key 2", "key 3", "tick 150", "cast", "tick");
        assertTrue(cast(from).contains("seven_stars+14") && !cast(from).contains("gungnir"), cast(from));

        // After a restart the server knows no picks until the client hears its settings and sends them again.
        Game.stop();
        Game.start(dir);
        from = Game.log().length();
        Game.run("tick 2", "/strike convergence", "tick");
        assertTrue(cast(from).contains("seven_stars+14"), cast(from));
        Game.stop();
    }

    private static String cast(int from) {
        String log = Game.log().substring(from);
        int at = log.indexOf("cast Stellar Convergence:");
        return at < 0 ? log : log.substring(at, log.indexOf('\n', at));
    }
}
