// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.api;

import cyou.rimuru.rimulib.skill.Skill;
import cyou.rimuru.rimulib.skill.SkillSet;
import cyou.rimuru.rimulib.skill.Tuning;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_3222;

/** Registered skill sets, the skills mods add to them and each skill's stable key slot. */
public final class SkillApi {
    private SkillApi() {}

    /** Casts one skill; false when the cast did not happen (the gate then restores the cooldown). */
    @FunctionalInterface
    public interface Handler<S extends Skill> {
        boolean cast(class_3222 player, S skill, Tuning tuning);
    }

    private static final List<SkillSet> SETS = new ArrayList<>();
    private static final Map<String, List<Consumer<SkillSet>>> WAITING = new HashMap<>();
    /** Key slots in the order skills joined a set. */
    private static final List<Skill> SLOTS = new ArrayList<>();

    /** The owner registers its set: listeners waiting for its id run now. */
    public static void register(SkillSet set) {
        SETS.add(set);
        List<Consumer<SkillSet>> waiting = WAITING.remove(set.id);
        if (waiting != null) waiting.forEach(then -> then.accept(set));
    }

    /** Runs once the set with this id is registered (at once when it already is). */
    public static void whenRegistered(String setId, Consumer<SkillSet> then) {
        for (SkillSet set : SETS) {
            if (set.id.equals(setId)) {
                then.accept(set);
                return;
            }
        }
        WAITING.computeIfAbsent(setId, id -> new ArrayList<>()).add(then);
    }

    public static SkillSet setOf(Skill skill) {
        for (SkillSet set : SETS) if (set.holds(skill)) return set;
        return null;
    }

    /** Adds skills to the set's menu, each cast through the handler. */
    @SuppressWarnings("unchecked")
    public static <S extends Skill> void extend(SkillSet set, S[] skills, Handler<S> handler) {
        for (S skill : skills) if (!SLOTS.contains(skill)) SLOTS.add(skill);
        set.add(Arrays.asList(skills), (Handler<Skill>) handler);
    }

    /** The skill's stable key slot, -1 when it never joined a set. */
    public static int index(Skill skill) {
        return SLOTS.indexOf(skill);
    }

    /** The skill in that key slot, or null. */
    public static Skill byIndex(int index) {
        return index >= 0 && index < SLOTS.size() ? SLOTS.get(index) : null;
    }
}
