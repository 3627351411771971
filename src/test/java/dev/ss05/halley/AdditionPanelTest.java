package dev.ss05.halley;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ss05.halley.client.HalleyClientConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Job 6: the Additions panel beside the open menu (and job 14: Stellar Quartet needs no unlock here). */
class AdditionPanelTest {
    /** Presses a key: it is taken, its row reads {@code row} (label, key cap, state) and the footer gives its hint. */
    private static String flip(String key, String row, String hint) {
        String out = Game.run("key " + key, "screen");
        assertTrue(out.startsWith("key " + key + " (") && out.contains(") taken\n"), out);
        assertTrue(out.contains(row), key + " shows " + row + ": " + out);
        if (hint != null) assertTrue(out.strip().endsWith("\n" + hint), key + "'s hint in the footer: " + out);
        return out;
    }

    @Test
    void keysFlipTheirSettingsOnTheirCardsAndTheChoicesSurviveARestart() {
        Path dir = Game.start();
        String halley = Game.run("tick", "menu", "select halley", "screen");
        assertTrue(halley.contains("Additions\nBackspace\nFold") && halley.contains("SA-01 · Halley\nShown while this skill is selected")
                && halley.contains("Sky\n1\non") && halley.strip().endsWith("Press a key to flip its setting."), halley);

        // A refused C (survival, creative-only server) says why and changes nothing.
        String refused = flip("C", "No cooldown\nC\noff", "Cast again right away, where the server allows it.");
        assertTrue(refused.contains("Only in creative or spectator here."), refused);
        Game.run("gamemode creative");
        assertTrue(flip("C", "No cooldown\nC\non", null).contains("Yours to choose: allowed for creative players."));

        flip("M", "Music\nM\noff", "The strikes' music (or yours from the music folder).");
        flip("M", "Music\nM\non", "The strikes' music (or yours from the music folder).");
        flip("EQUAL", "Stack music\n=\non", "Off: a new strike's music stops the old one.");
        flip("MINUS", "Units\n-\nmiles", "Distances in kilometres or miles.");
        flip("PERIOD", "Title cards\n.\noff", "Titles and captions over the films.");
        flip("LEFT_BRACKET", "Close on pick\n[\non", "Close the menu when a skill is picked.");
        flip("1", "Sky\n1\noff", "The comet lights and tints the sky.");
        flip("2", "Darken land\n2\noff", "The land darkens as the comet nears.");
        flip("3", "Extra effects\n3\noff", "Debris, sparks and trails.");
        flip("4", "World flashes\n4\noff", "Flashes that light up the world.");
        flip("5", "Comet marker\n5\noff", "Marks the comet on screen.");
        flip("F", "Impact frames\nF\nsoft", "Stark frames at the moment of impact.");
        assertTrue(Game.run("key G").contains(") not taken"), "G is Luna's");
        assertTrue(Game.run("key E").contains(") not taken"), "E waits for the less-used group");
        flip("0", "Less often used\n0\n2 rows, open\nShader packs\n6\nauto", null);
        flip("6", "Shader packs\n6\non", "Draw the sky so a shader pack's clouds cover it.");
        flip("E", "Evacuation lift\nE\nto the edge", "Casting inside the blast moves you out of it.");

        Game.run("select luna");
        flip("G", "Epic mode\nG\non", "A slower, bigger fall with its own music.");
        flip("L", "Keep the moon\nL\non", "The moon stays in the crater after the impact.");
        flip("F", "Impact frames\nF\noff", "Stark frames at the moment of impact.");

        String proxima = Game.run("select proxima", "screen");
        assertTrue(proxima.contains("SA-04 · Proxima\nShown while this skill is selected\nMusic, units and titles are on the card above.")
                && proxima.contains("1 rows, open\nShader packs\n6\non") && !proxima.contains("Evacuation lift"), proxima);
        assertTrue(Game.run("key F").contains(") not taken"), "F is Halley's and Luna's");

        String folded = flip("BACKSPACE", "Additions\nShow\nBackspace", null);
        assertFalse(folded.contains("Music"), folded);
        flip("BACKSPACE", "Music\nM\non", null);

        // Saved: a restart reads the file back, as the client's start does.
        Game.stop();
        assertTrue(Files.isRegularFile(dir.resolve("config/shooting_star_addition/client.properties")));
        Game.start(dir);
        HalleyClientConfig.load();
        String luna = Game.run("tick", "select luna", "screen");
        for (String row : new String[] {"Stack music\n=\non", "Units\n-\nmiles", "Title cards\n.\noff", "Close on pick\n[\non",
                "Epic mode\nG\non", "Keep the moon\nL\non", "Impact frames\nF\noff", "Shader packs\n6\non", "Evacuation lift\nE\nto the edge"})
            assertTrue(luna.contains(row), row + " after the restart: " + luna);

        // Close on pick: a skill's key (one per key slot, F1 up: Proxima's F10) picks it, then the menu closes.
        assertTrue(Game.run("key F10").contains(") taken"));
        assertFalse(Game.run("tick", "screen").contains("Stellar Remote"), "closed after the pick");
        assertTrue(Game.run("menu", "screen").contains("> SA-04 · Proxima"), "Proxima picked");
        // The menu's own key (H) still only closes and opens it.
        assertFalse(Game.run("key H", "tick", "screen").contains("Stellar Remote"), "H closes");
        String reopened = Game.run("key H", "tick", "screen");
        assertTrue(reopened.contains("Stellar Remote\n") && reopened.contains("> SA-04 · Proxima"), reopened);
        // With [ off the menu stays open after a pick.
        flip("LEFT_BRACKET", "Close on pick\n[\noff", "Close the menu when a skill is picked.");
        String kept = Game.run("key F9", "tick", "screen");
        assertTrue(kept.contains(") taken") && kept.contains("Stellar Remote\n") && kept.contains("> SA-02 · Luna"), kept);

        // The epic choice reached the server with the join: Luna plays its epic music.
        String epic = Game.run("look 0 64 -150", "/strike luna", "tick 45", "sounds");
        assertTrue(epic.contains("shooting_star_addition:luna_music_epic music"), epic);

        // Stellar Quartet isn't installed here, yet with REQUIRED off a convergence cast from the remote is taken.
        String convergence = Game.run("select convergence", "key 1", "cast", "tick");
        assertFalse(convergence.contains("Stellar Quartet"), convergence);
        assertTrue(Game.log().contains("Player cast Stellar Convergence"));
        Game.stop();
    }
}
