package dev.ss05.halley;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Job 1: the game starts the add-on; its skills join the remote and its music folder is made. */
class StartTest {
    @Test
    void startJoinsTheFourSkillsAndMakesTheMusicFolder() {
        Path dir = Game.start();
        for (String title : new String[] {"SA-01 · Halley", "SA-02 · Luna", "SA-04 · Proxima", "SA-00 · Stellar Convergence"})
            assertTrue(Game.log().contains(title + " joined the Stellar Remote"), title);
        assertTrue(Files.isRegularFile(dir.resolve("config/shooting_star_addition/music/README.txt")));
        String menu = Game.run("menu", "screen");
        assertTrue(menu.contains("SA-01 · Halley") && menu.contains("SA-00 · Stellar Convergence"), menu);
        Game.stop();
    }
}
