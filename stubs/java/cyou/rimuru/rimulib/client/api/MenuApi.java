// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.client.api;

import cyou.rimuru.rimulib.api.SkillApi;
import cyou.rimuru.rimulib.skill.Skill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;

import net.minecraft.class_304;

import org.lwjgl.glfw.GLFW;

/**
 * The skill menu's state and keys. While the menu is open it captures input: each key is offered
 * to the {@link #onKey} listeners first ({@link #offer}), then the menu handles it itself.
 */
public final class MenuApi {
    private MenuApi() {}

    private static final List<IntPredicate> KEYS = new ArrayList<>();
    private static final Map<Skill, class_304> SKILL_KEYS = new HashMap<>();
    private static final class_304 MENU = new class_304("key.rimulib.menu", GLFW.GLFW_KEY_H, "key.categories.rimulib");
    private static final class_304 FILM = new class_304("key.rimulib.film", GLFW.GLFW_KEY_K, "key.categories.rimulib");
    private static boolean open;

    public static boolean capturesInput() {
        return open;
    }

    /** Opens or closes the menu (the game's {@code menu} command, the menu key). */
    public static void open(boolean open) {
        MenuApi.open = open;
    }

    /** A listener takes a key (returns true) before the menu sees it. */
    public static void onKey(IntPredicate listener) {
        KEYS.add(listener);
    }

    /** Offers the key to the listeners; true when one took it. */
    public static boolean offer(int key) {
        for (IntPredicate listener : KEYS) if (listener.test(key)) return true;
        return false;
    }

    /** The key being rebound in the menu; the stand-in menu rebinds nothing. */
    public static class_304 binding() {
        return null;
    }

    public static class_304 menuKey() {
        return MENU;
    }

    public static class_304 filmKey() {
        return FILM;
    }

    /** The skill's own key, one per key slot: F1 for slot 0 up to F25 (unbound past that, or before it joins a set). */
    public static class_304 key(Skill skill) {
        int slot = SkillApi.index(skill);
        return SKILL_KEYS.computeIfAbsent(skill, s -> new class_304("key.rimulib.skill." + s.id(),
                slot >= 0 && slot <= GLFW.GLFW_KEY_F25 - GLFW.GLFW_KEY_F1 ? GLFW.GLFW_KEY_F1 + slot : GLFW.GLFW_KEY_UNKNOWN,
                "key.categories.rimulib"));
    }
}
