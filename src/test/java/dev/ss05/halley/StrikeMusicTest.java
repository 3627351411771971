package dev.ss05.halley;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Job 11: your own music in the music folder, Music (M) and stacking. */
class StrikeMusicTest {
    private static final String PROXIMA = "shooting_star_addition:proxima_music music", LUNA = "shooting_star_addition:luna_music music";

    @Test
    void yourOwnTrackPlaysInPlaceOfOursAndTheMenuStopsOrStacksIt() throws IOException {
        Path dir = Files.createTempDirectory("game"), music = dir.resolve("config/shooting_star_addition/music");
        Files.createDirectories(music);
        try (InputStream ogg = getClass().getResourceAsStream("/assets/shooting_star_addition/sounds/silence.ogg")) {
            Files.copy(ogg, music.resolve("proxima.ogg"));
        }
        Files.writeString(music.resolve("luna.ogg"), "not an Ogg file");
        Game.start(dir);

        // Proxima's music from tick 60: the player's valid file, and nothing is refused.
        assertFalse(Game.run("gamemode creative", "look 100 64 0", "/strike proxima", "tick 55", "sounds").contains(PROXIMA));
        assertTrue(Game.run("tick 10", "sounds").contains(PROXIMA));
        // Stacking off: Luna's music (its file isn't Ogg: the warning, and ours plays) stops Proxima's.
        String luna = Game.run("look -100 64 0", "/strike luna", "tick 45", "sounds");
        assertTrue(luna.contains(PROXIMA + " stopped\n" + LUNA), luna);
        assertTrue(Game.log().contains("Couldn't play your music file " + music.resolve("luna.ogg")), "warning");
        assertFalse(Game.log().contains("Failed to open audio stream"), "a stream that didn't open");
        // Music (M) off stops it.
        assertTrue(Game.run("menu", "key M", "menu", "tick", "sounds").contains(LUNA + " stopped"));

        // Music on and stacking on: both play; the own file is logged once however many strikes use it.
        String both = Game.run("tick 900", "menu", "key M", "key EQUAL", "menu", "look 100 64 0", "/strike proxima", "tick 65",
                "look -100 64 0", "/strike luna", "tick 45", "sounds");
        assertTrue(both.contains(PROXIMA) && both.contains(LUNA) && !both.contains(PROXIMA + " stopped"), both);
        assertEquals(1, Game.log().split("Playing your own music for proxima_music", -1).length - 1);
        assertFalse(Game.log().contains("Couldn't play your music file " + music.resolve("proxima.ogg")));
        Game.stop();
    }
}
