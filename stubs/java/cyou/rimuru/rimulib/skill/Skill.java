// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.skill;

/** One castable skill of a {@link SkillSet}. */
public interface Skill {
    String id();

    String title();

    int color();

    int tier();

    Power power();
}
