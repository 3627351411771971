// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.skill;

import cyou.rimuru.rimulib.api.SkillApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.impl.StandInMixins;
import net.minecraft.class_3222;

/** A mod's skills as its remote lists them; {@link #cast} is the one entry for every cast. */
public final class SkillSet {
    /** The owner's check around each cast (cooldowns): runs the handler when the cast may go ahead. */
    public interface Gate {
        boolean cast(class_3222 player, Skill skill, Tuning tuning, SkillApi.Handler<Skill> handler);
    }

    public final String id;
    public final boolean hidden;
    /** The skills in menu order: a read-only view of {@link #rows}. */
    public List<Skill> skills;
    /** The menu's rows. */
    private final List<Skill> rows = new ArrayList<>();
    private final Gate gate;
    private final Map<Skill, SkillApi.Handler<Skill>> handlers = new IdentityHashMap<>();

    public SkillSet(String id, boolean hidden, Gate gate) {
        this.id = id;
        this.hidden = hidden;
        this.gate = gate;
        this.skills = Collections.unmodifiableList(rows);
    }

    /** The registered set holding this skill, or null. */
    public static SkillSet of(Skill skill) {
        return SkillApi.setOf(skill);
    }

    /** Adds skills at the end of the menu, cast through the handler (SkillApi.extend). */
    public void add(List<? extends Skill> added, SkillApi.Handler<Skill> handler) {
        for (Skill skill : added) {
            if (!rows.contains(skill)) rows.add(skill);
            handlers.put(skill, handler);
        }
    }

    public boolean holds(Skill skill) {
        return handlers.containsKey(skill);
    }

    /** Casts through the owner's gate, then lets the mixins at TAIL see it. */
    public boolean cast(class_3222 player, Skill skill, Tuning tuning) {
        SkillApi.Handler<Skill> handler = handlers.get(skill);
        boolean cast = handler != null && gate.cast(player, skill, tuning, handler);
        StandInMixins.inject(null, SkillSet.class, "cast", "TAIL", player, skill, tuning, cast);
        return cast;
    }
}
