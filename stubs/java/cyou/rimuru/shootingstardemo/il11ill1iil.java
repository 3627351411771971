// Stand-in for the host mod The Shooting Star (obfuscated names as the add-on sees them): only what the add-on and the stand-in game use.
package cyou.rimuru.shootingstardemo;

import cyou.rimuru.rimulib.api.NetApi;
import cyou.rimuru.rimulib.api.RimulibApi;
import cyou.rimuru.rimulib.api.SkillApi;
import cyou.rimuru.rimulib.net.RimuPacket;
import cyou.rimuru.rimulib.skill.Skill;
import cyou.rimuru.rimulib.skill.SkillSet;
import cyou.rimuru.rimulib.skill.Tuning;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The host mod's server half. Boot: the game calls {@link #start()} once, before the add-on's
 * entrypoints (as the loader would run the host's ModInitializer first). It registers Rimulib's
 * own start, the remote's sounds, the skill set {@code shooting_star_demo} with the weapons of {@link lil11ii1l}, and
 * the remote's cast packet. Every cast goes through {@link SkillSet#cast} and this class's gate,
 * which refuses a weapon still cooling down. Refusals are kept per player for the console
 * ({@link #shown(UUID)}).
 */
public final class il11ill1iil {
    private il11ill1iil() {}

    public static final Logger LOG = LoggerFactory.getLogger("shooting_star_demo");
    public static final String SET = "shooting_star_demo";

    /** Per player: the level tick each key slot is ready again. */
    private static final Map<UUID, long[]> lIi1l1 = new ConcurrentHashMap<>();
    /** Per player: refusals shown since the console last asked. */
    private static final Map<UUID, ArrayList<String>> lIi1ll = new ConcurrentHashMap<>();

    /** The remote's cast: a skill's key slot and the tuning it is cast with. */
    public record l1lil1(int slot, float power, float damage, float speed, float width) {
        private void write(net.minecraft.class_2540 buf) {
            buf.method_10804(slot);
            buf.writeFloat(power);
            buf.writeFloat(damage);
            buf.writeFloat(speed);
            buf.writeFloat(width);
        }

        private static l1lil1 read(net.minecraft.class_2540 buf) {
            return new l1lil1(buf.method_10816(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat());
        }
    }

    public static final RimuPacket<l1lil1> CAST =
            NetApi.packet(new class_2960(SET, "cast"), l1lil1.class, l1lil1::write, l1lil1::read);

    /** Server start (see the class comment). */
    public static void start() {
        RimulibApi.start();
        for (String sound : new String[] {"star_press", "star_arm"}) {
            class_2960 id = new class_2960(SET, sound);
            class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
        }
        SkillSet set = new SkillSet(SET, false, il11ill1iil::gate);
        SkillApi.extend(set, lil11ii1l.values(), il11ill1iil::fire);
        NetApi.toServer(CAST);
        NetApi.receive(CAST, (cast, context) -> context.server().execute(() -> {
            Skill skill = SkillApi.byIndex(cast.slot());
            SkillSet owner = skill == null ? null : SkillSet.of(skill);
            if (owner != null && context.player() != null)
                owner.cast(context.player(), skill, new Tuning(cast.power(), cast.damage(), cast.speed(), cast.width()));
        }));
        SkillApi.register(set);
    }

    /** Refuses a skill on cooldown; otherwise sets the cooldown and runs the handler (restored when it fails). */
    private static boolean gate(class_3222 player, Skill skill, Tuning tuning, SkillApi.Handler<Skill> handler) {
        int slot = SkillApi.index(skill);
        long now = player.method_51469().method_8510();
        long[] ready = lIi1l1.getOrDefault(player.method_5667(), new long[0]);
        if (slot < ready.length && ready[slot] > now) {
            liiillli1l(player, skill.title() + " is cooling down (" + (ready[slot] - now + 19) / 20 + " s left)");
            return false;
        }
        if (slot >= ready.length) ready = Arrays.copyOf(ready, slot + 1);
        long before = ready[slot];
        ready[slot] = now + (skill instanceof lil11ii1l weapon ? weapon.cooldown : 600);
        lIi1l1.put(player.method_5667(), ready);
        boolean cast = handler.cast(player, skill, tuning);
        long[] after = lIi1l1.get(player.method_5667());
        if (!cast && after != null && slot < after.length) after[slot] = before;
        return cast;
    }

    /** The host's weapons only say where and when they fired. */
    private static boolean fire(class_3222 player, lil11ii1l weapon, Tuning tuning) {
        class_243 at = lii11i1li.liiillli1l(player, 256.0, 64.0);
        LOG.info("{} fired {} at ({}, {}, {}) on tick {} with {}", player.method_7334().getName(), weapon.id(),
                Math.round(at.field_1352), Math.round(at.field_1351), Math.round(at.field_1350),
                player.method_51469().method_8510(), tuning);
        return true;
    }

    /** Tells the player why a cast was refused. */
    public static void liiillli1l(class_3222 player, String message) {
        player.method_7353(class_2561.method_43470(message), true);
        lIi1ll.computeIfAbsent(player.method_5667(), id -> new ArrayList<>()).add(message);
        LOG.info("Refused {}: {}", player.method_7334().getName(), message);
    }

    /** The refusals shown to this player since the last call (for the console). */
    public static List<String> shown(UUID player) {
        List<String> shown = lIi1ll.remove(player);
        return shown == null ? List.of() : shown;
    }
}
