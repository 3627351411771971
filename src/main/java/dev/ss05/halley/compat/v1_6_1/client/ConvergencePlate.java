/*
 * Draws and drives a settings card where the player ticks which skills join a convergence, picks
 * ring or point landing, and cycles shake and film modes. weapons() builds the tickable list from
 * the skill set of TssLink.SKILL, and key() and drawCard() both page through it nine at a time
 * using the shared static page index. Key presses write straight to HalleyClientConfig. Tick and
 * ring changes then call sync, which packs the ticked weapons and their tuning into a Picks value
 * and sends it to the server. Shake and film stay client-side, since Picks holds neither.
 */
package dev.ss05.halley.compat.v1_6_1.client;

import cyou.rimuru.rimulib.client.api.NetClientApi;
import cyou.rimuru.rimulib.client.magic.ClientSkills;
import cyou.rimuru.rimulib.client.magic.SkillTuning;
import cyou.rimuru.rimulib.skill.Skill;
import cyou.rimuru.rimulib.skill.SkillSet;
import cyou.rimuru.rimulib.skill.Tuning;

import dev.ss05.halley.StellarQuartet;
import dev.ss05.halley.client.AdditionPanel;
import dev.ss05.halley.client.HalleyClientConfig;
import dev.ss05.halley.compat.v1_6_1.Convergence;
import dev.ss05.halley.compat.v1_6_1.LockedSkill;
import dev.ss05.halley.compat.v1_6_1.TssLink;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/**
 * The Stellar Convergence card: which weapons converge, where they land (ring / point) and how the
 * camera follows. <b>R</b>, <b>X</b> and <b>F</b> cycle the settings, 1-9 tick weapons and 0 turns
 * the page.
 *
 * <p>The picks are a client preference, mirrored to the server as they change.
 */
public final class ConvergencePlate {
	// Slots 1-9 tick a weapon; 0 turns the list.
	private static final int KEY_1 = GLFW.GLFW_KEY_1;
	private static final int KEY_0 = GLFW.GLFW_KEY_0;
	/** Weapons per page. */
	private static final int PAGE = 9;

	/**
	 * These three keys are checked before the weapon list is built, so they work even when there
	 * are no weapons.
	 */
	private static final int KEY_RING = GLFW.GLFW_KEY_R;
	private static final int KEY_SHAKE = GLFW.GLFW_KEY_X;
	private static final int KEY_FILM = GLFW.GLFW_KEY_F;

	/** Height of one weapon row. */
	private static final int ROW = 13;

	/** An addon and the skill ids that show it is installed. */
	private record Addon(String name, String... skills) {}

	/**
	 * An addon counts as installed when any one of its ids is among the tickable weapons, so the
	 * last entry shows as installed with either of its two ids.
	 */
	private static final Addon[] ADDONS = {
			new Addon("SS-21 Quasar", "quasar"),
			new Addon("SX-01 Solar Flare", "solar_flare"),
			new Addon("SS-22 Hyperion", "hyperion"),
			new Addon("TON 618 Addition", "quasar_jets", "last_light"),
	};

	/** What the server last heard about, so nothing is said again when nothing changed. */
	private static Convergence.Picks sent;
	/**
	 * Zero-based page shared by key() and drawCard(). It can fall out of range when the list
	 * shrinks, so reads go through page(int), which resets it.
	 */
	private static int page;

	private ConvergencePlate() {}

	/** Every weapon that can be ticked for convergence. */
	static List<Skill> weapons() {
		List<Skill> weapons = new ArrayList<>();
		SkillSet set = SkillSet.of(TssLink.SKILL);
		if (set == null) return weapons;
		for (Skill skill : set.skills) {
			// Leaves out the convergence skill itself, ids in Convergence.SKIPPED and any
			// LockedSkill, so none of these can be ticked or sent.
			if (skill == TssLink.CONVERGENCE || Convergence.SKIPPED.contains(skill.id())
					|| skill instanceof LockedSkill) {
				continue;
			}
			weapons.add(skill);
		}
		return weapons;
	}

	private static int pages(int weapons) {
		// Ceiling division with a floor of one page: 10 weapons gives (10+8)/9 = 2 pages, 9 gives
		// 1, and 0 still gives 1.
		return Math.max(1, (weapons + PAGE - 1) / PAGE);
	}

	private static int page(int weapons) {
		// If the list shrank, for example to 9 weapons while on page 1, the index wraps back to
		// page 0 instead of pointing past the end.
		if (page >= pages(weapons)) page = 0;
		return page;
	}

	/** Returns true when the plate handled the key. */
	public static boolean key(int key) {
		// Keys pass through untouched unless the convergence skill is selected and the plates are
		// unfolded.
		if (!(selected() && !HalleyClientConfig.platesFolded())) return false;
		if (key == KEY_RING) {
			HalleyClientConfig.setConvergenceRing(!HalleyClientConfig.convergenceRing());
			AdditionPanel.click(true);
			// The ring flag is part of Picks, so it is synced here, while the shake and film
			// branches below are not.
			sync(false);
			return true;
		}
		if (key == KEY_SHAKE) {
			HalleyClientConfig.setConvergenceShake(HalleyClientConfig.convergenceShake().next());
			AdditionPanel.click(true);
			return true;
		}
		if (key == KEY_FILM) {
			HalleyClientConfig.setConvergenceFilm(HalleyClientConfig.convergenceFilm().next());
			AdditionPanel.click(true);
			return true;
		}
		List<Skill> weapons = weapons();
		if (key == KEY_0) {
			// With a single page, 0 still consumes the key but plays the negative click.
			if (pages(weapons.size()) < 2) {
				AdditionPanel.click(false);
			} else {
				// Advances and wraps: page 1 of 2 becomes (1+1)%2 = 0.
				page = (page(weapons.size()) + 1) % pages(weapons.size());
				AdditionPanel.click(true);
			}
			return true;
		}
		// GLFW digit codes 1 to 9 are consecutive, so this maps them to rows 0 to 8. KEY_0 was
		// handled above, and any other key falls outside the range and returns false.
		int row = key - KEY_1;
		if (row < 0 || row >= PAGE) return false;

		// Key 3 on page 1 gives index 1*9+2 = 11.
		int index = page(weapons.size()) * PAGE + row;
		if (index >= weapons.size()) {
			// A digit with no weapon under it.
			AdditionPanel.click(false);
			return true;
		}

		// Toggles on a copy, writes it back through setConvergence, then syncs. The remove call
		// returns false when the id was absent, which triggers the add.
		List<String> ticked = new ArrayList<>(HalleyClientConfig.convergence());
		String id = weapons.get(index).id();
		if (!ticked.remove(id)) ticked.add(id);
		HalleyClientConfig.setConvergence(ticked);
		AdditionPanel.click(true);
		sync(false);
		return true;
	}

	/**
	 * Mirror the picks to the server; unless {@code always}, only when they changed since the last
	 * send.
	 */
	public static void sync(boolean always) {
		// Iterates weapons() rather than the ticked list, so picks follow skill-set order and
		// ticked ids that are no longer tickable are dropped.
		List<Convergence.Pick> picks = new ArrayList<>();
		List<String> ticked = HalleyClientConfig.convergence();
		for (Skill skill : weapons()) {
			if (!ticked.contains(skill.id())) continue;
			Tuning tuning = SkillTuning.of(skill);
			picks.add(new Convergence.Pick(skill.id(), tuning.power(), tuning.damage(), tuning.speed(), tuning.width()));
		}
		Convergence.Picks now = new Convergence.Picks(HalleyClientConfig.convergenceRing(), List.copyOf(picks));
		// sent is null until the first successful send, so the first sync always tries. It is
		// updated only after a real send, so a send skipped because there is no connection or the
		// packet cannot be sent is retried on the next sync.
		if (always || !now.equals(sent)) {
			if (class_310.method_1551().method_1562() != null && NetClientApi.canSend(Convergence.Picks.PACKET)) {
				NetClientApi.send(now);
				sent = now;
			}
		}
	}

	private static boolean selected() {
		return ClientSkills.selected(SkillSet.of(TssLink.CONVERGENCE)) == TssLink.CONVERGENCE;
	}

	/** Whether Stellar Convergence is the selected skill. */
	static boolean isSelected() {
		return selected();
	}

	/** Draws the card and returns its height. */
	public static int drawCard(class_332 g, class_327 font, int top, int w) {
		List<Skill> weapons = weapons();
		List<String> ticked = HalleyClientConfig.convergence();
		boolean ring = HalleyClientConfig.convergenceRing();
		boolean locked = false;
		class_2561 hint = class_2561.method_43471(
				locked ? "gui.shooting_star_addition.convergence.locked" : "gui.shooting_star_addition.convergence.hint");
		class_2561 credit = class_2561.method_43471("gui.shooting_star_addition.convergence.credit");
		class_2561 warning = class_2561.method_43471("gui.shooting_star_addition.convergence.warning");

		// Skill ids known here, used to tell which addons are installed.
		Set<String> onRemote = new HashSet<>();
		for (Skill skill : weapons) onRemote.add(skill.id());

		// Layout example with top 0 and 5 weapons on one page: listTop 48, whereTop 48+65+6 = 119,
		// addonsTop 119+66+6 = 191, h = 191+12+60+4+24 = 291.
		int pad = 11;
		int listTop = top + 48;
		int pages = pages(weapons.size());
		int first = page(weapons.size()) * PAGE;
		// A sublist view over at most nine weapons. first is in range because page() clamped the
		// index, and an empty list gives subList(0, 0).
		List<Skill> shown = weapons.subList(first, Math.min(weapons.size(), first + PAGE));
		int pagesTop = listTop + PAGE * ROW + 4;
		// When paging, the full nine rows are reserved so the gold bar and the settings below keep
		// their place on a short last page.
		int whereTop = pages > 1 ? pagesTop + AdditionPanel.goldBarHeight() + 4 : listTop + shown.size() * ROW + 6;
		int line = 22;
		int addonsTop = whereTop + line * 3 + 6;
		int h = addonsTop - top + 12 + (ADDONS.length + 1) * 12 + 4 + 24;

		// An offset plate is drawn first as a shadow, then the main plate, then a thin accent
		// strip on the left edge.
		AdditionPanel.plate(g, 2, top + 3, w + 2, top + h + 3, 0x26000000);
		AdditionPanel.plate(g, 0, top, w, top + h, 0xf4000000 | AdditionPanel.PLATE);
		g.method_25294(0, top + 2, 3, top + h - 2, 0xffb9a4ff);

		g.method_51439(font, class_2561.method_43471("gui.shooting_star_addition.convergence").method_27692(class_124.field_1067),
				pad, top + 7, 0xff000000 | AdditionPanel.INK, false);
		g.method_51439(font, hint, pad, top + 18, 0xff000000 | (locked ? AdditionPanel.WARN : AdditionPanel.GREY), false);
		g.method_25294(pad, top + 30, w - 10, top + 31, 0xff000000 | AdditionPanel.RULE);

		g.method_51439(font, class_2561.method_43471("gui.shooting_star_addition.group.weapons").method_27692(class_124.field_1067),
				pad, top + 36, 0xff000000 | AdditionPanel.GREY, false);
		if (pages > 1) {
			String at = class_2561.method_43469("gui.shooting_star_addition.convergence.page",
					page + 1, pages).getString();
			g.method_51433(font, at, w - 10 - font.method_1727(at), top + 36, 0xff000000 | AdditionPanel.GOLD, false);
			// On the last page the bar offers a return to page 1; otherwise it names the next page
			// and counts the weapons after this one. With 20 weapons on page 0 it shows page 2 and
			// 11 remaining.
			boolean last = page + 1 >= pages;
			int after = weapons.size() - (first + shown.size());
			class_2561 name = class_2561.method_43470(last ? "◀ " : "▶ ")
					.method_10852(class_2561.method_43469(last
									? "gui.shooting_star_addition.convergence.pages.back"
									: "gui.shooting_star_addition.convergence.pages.more", last ? 1 : page + 2)
							.method_27692(class_124.field_1067));
			class_2561 state = last
					? class_2561.method_43471("gui.shooting_star_addition.convergence.pages.first")
					: class_2561.method_43469("gui.shooting_star_addition.convergence.pages.count", after);
			AdditionPanel.goldBar(g, font, pagesTop, w, name, state, "0", true);
		}

		for (int i = 0; i < shown.size(); i++) {
			Skill skill = shown.get(i);
			boolean on = ticked.contains(skill.id());
			int y = listTop + i * ROW;
			AdditionPanel.keyCap(g, font, pad, y, String.valueOf(i + 1), true);
			int color = 0xff000000 | (skill.color() & 0xffffff);
			// A ticked weapon gets a swatch filled with its own colour forced opaque. An unticked
			// one gets a grey box whose inside is repainted with the plate colour, leaving a
			// hollow frame.
			AdditionPanel.plate(g, 28, y, 38, y + 10, on ? color : 0xff000000 | AdditionPanel.GREY);
			if (!on) AdditionPanel.plate(g, 29, y + 1, 37, y + 9, 0xff000000 | AdditionPanel.PLATE);
			g.method_51433(font, skill.title(), 43, y + 1, 0xff000000 | (on ? AdditionPanel.INK : AdditionPanel.GREY), false);
			if (on) {
				Tuning own = SkillTuning.of(skill);
				// Each weapon's own tuning is passed through Convergence.scaled with the
				// convergence skill's tuning and then clampFor, so the numbers shown are the
				// scaled ones, not the raw skill tuning.
				Tuning tuning = Convergence.scaled(new Convergence.Pick(skill.id(), own.power(), own.damage(),
						own.speed(), own.width()), SkillTuning.of(TssLink.CONVERGENCE)).clampFor(skill);
				// Power, damage and speed as scaled by the convergence; finale weapons are marked "last".
				String sliders = (Convergence.finale(skill) ? "last · " : "") + String.format(Locale.ROOT, "%.1f× · %s · %.1f×",
						tuning.power(), Float.isInfinite(tuning.damage()) ? "∞"
								: String.format(Locale.ROOT, "%.0f", tuning.damage()), tuning.speed());
				// Damage shows as ∞ when infinite, otherwise rounded to a whole number. The text
				// is right-aligned to w-12.
				g.method_51433(font, sliders, w - 12 - font.method_1727(sliders), y + 1, 0xff000000 | AdditionPanel.GREY, false);
			}
		}

		g.method_25294(pad, whereTop - 4, w - 10, whereTop - 3, 0xff000000 | AdditionPanel.RULE);
		g.method_51439(font, class_2561.method_43471("gui.shooting_star_addition.convergence.where"), pad, whereTop + 1, 0xff000000 | AdditionPanel.INK, false);
		AdditionPanel.keyCap(g, font, w - 22, whereTop, "R", true);
		class_2561 where = class_2561.method_43471(ring
				? "gui.shooting_star_addition.convergence.ring" : "gui.shooting_star_addition.convergence.point");
		// The value is right-aligned to end at w-26, just left of the key cap drawn at w-22.
		g.method_51439(font, where, w - 26 - font.method_27525(where), whereTop + 1, 0xff000000 | AdditionPanel.GOLD, false);
		AdditionPanel.describe(g, font, whereTop, "convergence.where");

		g.method_51439(font, class_2561.method_43471("gui.shooting_star_addition.convergence.shake"),
				pad, whereTop + line + 1, 0xff000000 | AdditionPanel.INK, false);
		AdditionPanel.keyCap(g, font, w - 22, whereTop + line, "X", true);
		// The translation key comes from the enum constant name lowercased under Locale.ROOT, so
		// it does not change with the player's default locale.
		class_2561 shake = class_2561.method_43471("gui.shooting_star_addition.convergence.shake."
				+ HalleyClientConfig.convergenceShake().name().toLowerCase(Locale.ROOT));
		g.method_51439(font, shake, w - 26 - font.method_27525(shake), whereTop + line + 1, 0xff000000 | AdditionPanel.GOLD, false);
		AdditionPanel.describe(g, font, whereTop + line, "convergence.shake");

		g.method_51439(font, class_2561.method_43471("gui.shooting_star_addition.convergence.film"),
				pad, whereTop + line * 2 + 1, 0xff000000 | AdditionPanel.INK, false);
		AdditionPanel.keyCap(g, font, w - 22, whereTop + line * 2, "F", true);
		class_2561 film = class_2561.method_43471("gui.shooting_star_addition.convergence.film."
				+ HalleyClientConfig.convergenceFilm().name().toLowerCase(Locale.ROOT));
		g.method_51439(font, film, w - 26 - font.method_27525(film), whereTop + line * 2 + 1, 0xff000000 | AdditionPanel.GOLD, false);
		AdditionPanel.describe(g, font, whereTop + line * 2, "convergence.film");

		g.method_25294(pad, addonsTop - 4, w - 10, addonsTop - 3, 0xff000000 | AdditionPanel.RULE);
		g.method_51439(font, class_2561.method_43471("gui.shooting_star_addition.group.addons").method_27692(class_124.field_1067),
				pad, addonsTop, 0xff000000 | AdditionPanel.GREY, false);
		int y = addonsTop + 12;
		for (Addon addon : ADDONS) {
			boolean installed = false;
			// OR-accumulates over the addon's ids, so one match is enough.
			for (String id : addon.skills()) installed |= onRemote.contains(id);
			addonRow(g, font, y, w, class_2561.method_43470(addon.name()), installed, "gui.shooting_star_addition.addon.fires");
			y += 12;
		}
		// Stellar Quartet is checked through StellarQuartet.installedHere() instead of the skill
		// list, and it takes the last 12-pixel slot reserved by ADDONS.length+1 in h.
		addonRow(g, font, y, w, class_2561.method_43470("Stellar Quartet"), StellarQuartet.installedHere(),
				"gui.shooting_star_addition.addon.unlocks");
		y += 16;
		g.method_51439(font, credit, pad, y, 0xff000000 | AdditionPanel.GREY, false);
		g.method_51439(font, warning, pad, y + 11, 0xff000000 | AdditionPanel.WARN, false);

		return h;
	}

	/** One addon line: a status dot, the addon's name and whether it is installed. */
	private static void addonRow(class_332 g, class_327 font, int y, int w, class_2561 name,
			boolean installed, String doesKey) {
		// Installed rows use fixed colours for the dot and state text; missing rows use grey and
		// gold, and the state text is right-aligned to w-12.
		AdditionPanel.plate(g, 12, y + 2, 18, y + 8, 0xff000000 | (installed ? 0x003fae62 : AdditionPanel.GREY));
		g.method_51439(font, name, 23, y + 1, 0xff000000 | (installed ? AdditionPanel.INK : AdditionPanel.GREY), false);
		class_2561 state = installed
				? class_2561.method_43471(doesKey)
				: class_2561.method_43471("gui.shooting_star_addition.addon.missing");
		g.method_51439(font, state, w - 12 - font.method_27525(state), y + 1,
				0xff000000 | (installed ? 0x002e8a4c : AdditionPanel.GOLD), false);
	}
}
