// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.client.magic;

import cyou.rimuru.rimulib.skill.Skill;
import cyou.rimuru.rimulib.skill.SkillSet;

import java.util.HashMap;
import java.util.Map;

/** The skill selected in each set's menu. */
public final class ClientSkills {
    private ClientSkills() {}

    private static final Map<SkillSet, Skill> SELECTED = new HashMap<>();

    /** The set's selected skill, or null. */
    public static Skill selected(SkillSet set) {
        return set == null ? null : SELECTED.get(set);
    }

    /** Selects the set's skill with this id (the game's {@code select} command); null when there is none. */
    public static Skill select(SkillSet set, String id) {
        for (Skill skill : set.skills) {
            if (skill.id().equals(id)) {
                SELECTED.put(set, skill);
                return skill;
            }
        }
        return null;
    }
}
