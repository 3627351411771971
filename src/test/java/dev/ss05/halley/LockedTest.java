/*
 * Registers a locked skill with the host through SkillApi.extend, then checks, through the
 * console-driven game, how the convergence plate, the skill's card and the server each treat it.
 * The steps run in order: plate paging, the card, then a pick packet naming the locked skill
 * beside tesseract, read back from the log after a strike.
 */
package dev.ss05.halley;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.rimulib.api.SkillApi;
import cyou.rimuru.rimulib.client.api.NetClientApi;
import cyou.rimuru.rimulib.skill.SkillSet;

import dev.ss05.halley.compat.v1_6_1.Convergence;
import dev.ss05.halley.compat.v1_6_1.LockedSkill;
import dev.ss05.halley.compat.v1_6_1.TssLink;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job 12: this build locks nothing; a locked skill the host lists is never offered on the convergence
 * plate, draws its card with its refusal, and a pick naming it is ignored.
 */
class LockedTest {
    @Test
    void lockedSkillIsNotOfferedDrawsItsCardAndIsNoWeapon() {
        Game.start();
        LockedSkill locked = new LockedSkill("black_hole", "SA-99 · Black Hole", 0x202020, "Black Hole is locked in this build");
        SkillApi.extend(SkillSet.of(TssLink.SKILL), new LockedSkill[] {locked}, (player, skill, tuning) -> false);

        String plate = Game.run("menu", "select convergence", "screen");
        assertTrue(plate.contains("  SA-99 · Black Hole") && plate.contains("1 more"), plate);
        String second = Game.run("key 0", "screen");
        assertTrue(second.contains("page 2/2"), second);
        // Only a line that is exactly the name counts, so page 2 must show no entry for it.
        assertEquals(0, Arrays.stream(second.split("\n")).filter("SA-99 · Black Hole"::equals).count(), second);

        String card = Game.run("select black_hole", "screen");
        assertTrue(card.contains("\nSA-99 · Black Hole\nLocked in this build\nBlack Hole is locked in this build"), card);

        NetClientApi.send(new Convergence.Picks(false, List.of(new Convergence.Pick("black_hole", 1, 40, 1, 1),
                new Convergence.Pick("tesseract", 1, 40, 1, 1))));
        // The log length before the strike marks where this cast's lines begin, so lines from
        // earlier casts are not read.
        int from = Game.log().length();
        Game.run("tick", "/strike convergence");
        String log = Game.log().substring(from);
        // Only tesseract is cast; the pick naming black_hole is dropped.
        assertTrue(log.contains("cast Stellar Convergence: [tesseract+0]"), log);
        Game.stop();
    }
}
