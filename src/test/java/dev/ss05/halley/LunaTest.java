package dev.ss05.halley;

import static dev.ss05.halley.HalleyTest.id;
import static dev.ss05.halley.HalleyTest.line;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_761;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 4: Luna cast from the remote (then in epic mode), and the rules its timing and packet rest on. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LunaTest {
    @BeforeAll
    static void boot() {
        Game.start();
    }

    @AfterAll
    static void leave() {
        Game.stop();
    }

    @Test
    @Order(1)
    void moonLandsAtContactWithItsMusicAndTheSunHidden() {
        String doomed = id(Game.run("spawn zombie 0 65 200")), hurt = id(Game.run("spawn zombie 130 65 200"));
        class_761 sky = class_310.method_1551().field_1769;
        Game.run("menu", "select luna", "look 0 65 200", "cast");
        // The music starts at the alarm (plan tick 40, game time 41) while Music is on.
        assertFalse(Game.run("tick 40", "sounds").contains("luna_music"));
        assertTrue(Game.run("tick", "sounds").contains("shooting_star_addition:luna_music music"));
        int sun = sky.sunDraws, moon = sky.moonDraws;
        // Contact at plan tick 360: the ground is whole at game time 360 and cratered at 361.
        assertTrue(Game.run("tick 319", "blocks 0 200 2").contains(" 0 differ"));
        assertTrue(Game.run("tick", "blocks 0 200 2").contains("25 differ"));
        assertEquals(sun, sky.sunDraws, "the vanilla sun is hidden while the moon plays");
        assertEquals(moon, sky.moonDraws);
        String mobs = Game.run("entities 300");
        assertTrue(line(mobs, doomed).isEmpty() || line(mobs, doomed).endsWith("dead"), mobs);
        assertTrue(line(mobs, hurt).contains("alive") && !line(mobs, hurt).contains("health 20.0"), mobs);

        // Past contact + 30 the moon leaves the sky unless Keep moon (L) holds it there.
        Game.run("tick 40");
        int meshes = Game.meshes("tick");
        Game.run("key L");
        assertTrue(Game.meshes("tick") > meshes, "the kept moon is drawn");
        Game.run("key L");
        assertEquals(meshes, Game.meshes("tick"));

        // When the strike is over, the vanilla sun and moon are drawn again.
        Game.run("tick 200", "menu");
        sun = sky.sunDraws;
        Game.run("tick");
        assertEquals(sun + 1, sky.sunDraws);
    }

    @Test
    @Order(2)
    void epicModeLandsFourSecondsLaterWithItsOwnTrack() {
        Game.run("tick 600", "menu", "select luna", "key G", "look 200 65 0", "cast");
        String sounds = Game.run("tick 41", "sounds");
        assertTrue(sounds.contains("shooting_star_addition:luna_music_epic music"), sounds);
        assertTrue(Game.run("tick 399", "blocks 200 0 2").contains(" 0 differ"));
        assertTrue(Game.run("tick", "blocks 200 0 2").contains("25 differ"));
    }

    /** Convergence times Luna by contactClock: the moon must touch the ground exactly then. */
    @Test
    void moonTouchesTheGroundAtContactClock() {
        assertEquals(MoonPlan.ALARM + 16 * 20, MoonPlan.contactClock(false));
        assertEquals(MoonPlan.ALARM + 20 * 20, MoonPlan.contactClock(true));
        for (boolean epic : new boolean[] {false, true}) {
            MoonParams params = new MoonParams(48, 19.2, 24, 3, -0.42, 0.42, epic);
            assertEquals(params, MoonParams.decode(params.encode()), "round trip");
            class_243 target = new class_243(5, 65, 5);
            MoonPlan plan = new MoonPlan(target, 3L, params);
            assertEquals(MoonPlan.contactClock(epic), plan.contact);
            assertEquals(params.moonRadius(), plan.centre(plan.contact).method_1022(target), 1e-6);
            assertTrue(plan.centre(plan.contact - 1).method_1022(target) > params.moonRadius() + 1);
        }
    }
}
