package dev.ss05.halley;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;

/**
 * Soft, optional link to the Star Quartet mod. Per-player state is recorded
 * through {@link #tell} and cleared through {@link #forget}.
 */
public final class StellarQuartet {

    /** The Star Quartet mod id. */
    public static final String MOD_ID = "star_quartet";

    /**
     * When {@code true}, {@link #unlocked} consults the recorded per-player
     * state; otherwise every player counts as unlocked.
     */
    public static final boolean REQUIRED = false;

    /**
     * ConcurrentHashMap lets tell, forget and unlocked run from different threads without extra
     * locking; entries are keyed by method_5667 and stay until forget removes them.
     */
    private static final Map<UUID, Boolean> HAS = new ConcurrentHashMap<>();

    private StellarQuartet() {
    }

    /** True when Star Quartet is loaded in this very instance. */
    public static boolean installedHere() {
        return FabricLoader.getInstance().isModLoaded(MOD_ID);
    }

    /**
     * Whether this player is unlocked. With {@link #REQUIRED} off this is
     * always true; otherwise an unrecorded player counts as locked.
     */
    public static boolean unlocked(class_3222 player) {
        if (!REQUIRED) return true;
        return HAS.getOrDefault(player.method_5667(), false);
    }

    /** Record whether a player has Star Quartet unlocked. */
    public static void tell(class_3222 player, boolean has) {
        // A later call replaces the earlier value for the same player.
        HAS.put(player.method_5667(), has);
    }

    /** Forget a player's recorded state. */
    public static void forget(class_3222 player) {
        // Forgetting a player who was never recorded does nothing.
        HAS.remove(player.method_5667());
    }
}
