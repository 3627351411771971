package dev.ss05.halley;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Job 8: no cooldown, and the server's rule it rests on. Each check uses a weapon not cast before. */
class NoCooldownTest {
    /** Casts the host weapon twice in a row from the remote; what came back, then what was logged meanwhile. */
    private static String twice(String weapon) {
        int from = Game.log().length();
        return Game.run("select " + weapon, "cast", "tick", "cast", "tick") + Game.log().substring(from);
    }

    /** How many times the host's server fired the weapon, by its log lines in what {@link #twice} returned. */
    private static long fired(String twice, String weapon) {
        return twice.lines().filter(line -> line.contains(" fired " + weapon + " at ")).count();
    }

    /** Menu open, creative, the server's settings in, C chosen on. */
    private static void chooseNoCooldown() {
        Game.run("tick", "look 30 64 0", "gamemode creative");
        if (!Game.run("menu").contains("menu open")) Game.run("menu");
        if (Game.run("screen").contains("No cooldown\nC\noff")) Game.run("key C");
    }

    @Test
    void cOnSkipsTheCooldownInCreativeAndOffKeepsIt() {
        Game.start();
        chooseNoCooldown();
        String on = twice("gungnir");
        assertTrue(fired(on, "gungnir") == 2 && !on.contains("cooling down"), on);
        Game.run("key C");
        String off = twice("seven_stars");
        assertTrue(off.contains("refused: Seven Stars is cooling down"), off);
        // Chosen on, but this server allows it for creative players only.
        Game.run("key C", "gamemode survival");
        assertTrue(twice("tesseract").contains("refused: Tesseract is cooling down"));
        Game.stop();
    }

    @Test
    void theServersRuleDecidesOverTheChoice() throws IOException {
        Path dir = Game.start();
        chooseNoCooldown();
        serverRule(dir, "allowNoCooldown=false");
        Game.run("gamemode creative");
        assertTrue(Game.run("screen").contains("This server doesn't allow no cooldown."));
        assertTrue(twice("meridian").contains("refused: Meridian is cooling down"));

        serverRule(dir, "noCooldownSurvival=true");
        assertTrue(Game.run("screen").contains("No cooldown\nC\non\nCast again right away, where the server allows it.\n"
                + "Yours to choose: allowed for everyone."));
        String again = twice("hyperion");
        assertEquals(2, fired(again, "hyperion"), again);
        Game.stop();
        Files.delete(dir.resolve("config/shooting_star_addition/server.properties"));
        HalleyConfig.load();
    }

    /** The server restarts with this rule (read at its start; the mods start once per JVM here, so it is read again). */
    private static void serverRule(Path dir, String rule) throws IOException {
        Game.stop();
        Files.writeString(dir.resolve("config/shooting_star_addition/server.properties"), rule + "\n");
        HalleyConfig.load();
        Game.start(dir);
        Game.run("tick");
    }
}
