package dev.ss05.halley.client;

import dev.ss05.halley.HalleyAddon;
import dev.ss05.halley.client.luna.MoonFx;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;

import net.fabricmc.fabric.api.client.sound.v1.FabricSoundInstance;
import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4228;
import net.minecraft.class_4234;
import net.minecraft.class_4237;

public final class StrikeMusic extends class_1101 implements FabricSoundInstance {

	private final MoonFx.Host host;
	private final int from;
	private final DoubleSupplier clock;
	/**
	 * Only tracks started by play() are kept here; film() tracks are never added, so the stacking
	 * rule never stops them.
	 */
	private static final List<StrikeMusic> PLAYING = new ArrayList<>();

	private final BooleanSupplier over;

	private final boolean music;
	private final float base;
	private long last;
	private double played;
	private boolean started;

	// the player's own track, if they put one in the folder, otherwise null
	private final Path own;

	// which file in the music folder replaces which of the addon's tracks
	private static final Map<String, String> OWN = Map.of(
			"luna_music", "luna.ogg",
			"luna_music_epic", "luna_epic.ogg",
			"proxima_music", "proxima.ogg");
	/**
	 * Files already logged this session, so each one is reported once however many strikes use it.
	 */
	private static final Set<String> TOLD = new HashSet<>();
	// a README next to the files, so the folder explains itself
	private static final String README = """
			Your own music for The Shooting Star Addition: SA Series
			========================================================

			Put an Ogg Vorbis file (.ogg) here with one of these names and it plays in place of the addon's own music
			(no restart needed: it is looked for each time a strike's music starts). Delete it to get ours back.

			  luna.ogg        SA-02 Luna. Starts at the alarm; the moon hits 16.0 seconds into it.
			  luna_epic.ogg   SA-02 Luna in Epic mode (G on Luna's card). Starts at the alarm; the hit is at 20.0 seconds.
			  proxima.ogg     SA-04 Proxima. Starts as the gate opens; the flare hits 22.5 seconds into it.

			So put your track's drop at that second (trim the start, or add silence before it). The addon keeps it in step with
			the strike as it plays, and the remote's Speed slider speeds it up or slows it down with everything else.
			It plays on Minecraft's Music volume, while Music (M) is on in the Stellar Remote's menu (H).

			To turn any audio file into .ogg you can use Audacity (File > Export > Ogg Vorbis) or ffmpeg:
			  ffmpeg -i "my song.mp3" -c:a libvorbis -q:a 5 luna.ogg
			Only use music you have the right to use.
			""";

	private StrikeMusic(String name, MoonFx.Host host, int from, DoubleSupplier clock, BooleanSupplier over, boolean music) {
		super(class_3414.method_47908(HalleyAddon.id(name)),
				music ? class_3419.field_15253 : class_3419.field_15248, class_1113.method_43221());
		this.music = music;
		this.host = host;
		this.from = from;
		this.clock = clock;
		this.over = over;
		this.base = class_3532.method_15363(host.speed(), 0.5F, 2.0F);
		this.field_5442 = music ? 0.85F : 1.0F;
		this.field_5441 = base;
		this.field_18936 = true;
		this.field_5440 = class_1113.class_1114.field_5478;
		this.field_5446 = false;
		// Looked up on every new instance, so a file added or deleted takes effect at the next
		// strike without a restart.
		this.own = music ? own(name) : null;
	}

	// the folder the player drops their music into: <game dir>/config/shooting_star_addition/music
	public static Path folder() {
		return class_310.method_1551().field_1697.toPath().resolve("config").resolve("shooting_star_addition").resolve("music");
	}

	// make sure the folder exists so there's something to find, with a README saying what goes in it
	public static void ensureFolder() {
		Path folder = folder();
		try {
			// The README is only written when the folder is first made; an existing folder never
			// gets it rewritten or put back.
			if (!Files.isDirectory(folder)) {
				Files.createDirectories(folder);
				Files.writeString(folder.resolve("README.txt"), README, StandardCharsets.UTF_8);
			}
		} catch (IOException | RuntimeException failed) {
			HalleyAddon.LOG.debug("Couldn't make the music folder {}: {}", folder, failed.toString());
		}
	}

	private static Path own(String name) {
		String file = OWN.get(name);
		if (file == null) return null;
		Path path = folder().resolve(file);
		if (!Files.isRegularFile(path)) return null;
		if (TOLD.add(file)) {
			HalleyAddon.LOG.info("Playing your own music for {}: {}", name, path);
		}
		return path;
	}

	@Override
	public CompletableFuture<class_4234> getAudioStream(class_4237 buffers, class_2960 sound, boolean looping) {
		if (own == null) return buffers.method_19744(sound, looping);
		Path path = own;
		CompletableFuture<class_4234> stream = CompletableFuture.supplyAsync(() -> {
			try {
				InputStream in = new BufferedInputStream(Files.newInputStream(path));
				// If the decoder can't be built, the stream is closed here; once built, the
				// decoder holds it open.
				try {
					return new class_4228(in);
				} catch (IOException | RuntimeException bad) {
					in.close();
					throw bad;
				}
			} catch (IOException failed) {
				// Wrapped because the supplier can't throw a checked exception.
				throw new CompletionException(failed);
			}
		}, class_156.method_18349());
		// if the file is there but won't open as Ogg, the strike still gets its music rather than a lost track
		return stream.exceptionallyCompose(failed -> {
			// The cause is unwrapped so the log shows the real error rather than the wrapper.
			HalleyAddon.LOG.warn("Couldn't play your music file {} (it must be Ogg Vorbis, .ogg), so the addon's own plays: {}", path,
					(failed instanceof CompletionException && failed.getCause() != null ? failed.getCause() : failed).toString());
			return buffers.method_19744(sound, looping);
		});
	}

	public static StrikeMusic play(String name, MoonFx.Host host, int from, DoubleSupplier clock, BooleanSupplier over) {
		class_310 minecraft = class_310.method_1551();
		minecraft.method_1538().method_4859();
		// Entries no longer playing are dropped first, so the list doesn't grow with finished
		// tracks.
		PLAYING.removeIf(playing -> !minecraft.method_1483().method_4877(playing));
		if (!HalleyClientConfig.stackMusic()) {
			for (StrikeMusic playing : PLAYING) {
				minecraft.method_1483().method_4870(playing);
			}
			PLAYING.clear();
		}
		StrikeMusic music = new StrikeMusic(name, host, from, clock, over, true);
		PLAYING.add(music);
		minecraft.method_1483().method_4873(music);
		return music;
	}

	public static StrikeMusic film(String name, MoonFx.Host host, int from, DoubleSupplier clock, BooleanSupplier over) {
		StrikeMusic track = new StrikeMusic(name, host, from, clock, over, false);
		class_310.method_1551().method_1483().method_4873(track);
		return track;
	}

	@Override
	public void method_16896() {
		// stops once the strike is over, or when music is switched off in the menu
		if (over.getAsBoolean() || (music && !HalleyClientConfig.lunaMusic())) {
			method_24876();
			return;
		}
		long now = System.nanoTime();
		if (!started) {
			// hold fire until the source is open, so the clock only starts while it's there to be heard
			if (class_310.method_1551().method_1483().method_4877(this)) {
				started = true;
				last = now;
				// Playback time counts from when the source opened. If the strike clock is already
				// ahead, the pitch rises by up to 5% to catch up.
				played = 0;
			}
			return;
		}
		double dt = (now - last) / 1e9;
		last = now;
		// A gap over a second, such as a pause, counts as one 0.05 s tick, so the track doesn't
		// leap far ahead.
		if (dt > 1) dt = 0.05;
		// Scaled by the pitch, because a raised pitch plays more of the track per second.
		played += dt * field_5441;
		// how far the music should be, from the strike's clock (sec)
		double want = (clock.getAsDouble() - from) / 20.0;
		// nudge the pitch to stay in step, only while the speed is still the one it started with
		if (Math.abs(base - host.speed()) < 0.01F) {
			double drift = played - want;
			// Running 0.05 s ahead gives 0.03, so the pitch drops to 0.97 × base. From 0.083 s off
			// either way, the ±0.05 bound caps the change at 5%.
			field_5441 = base * (float) (1.0 - class_3532.method_15350(drift * 0.6, -0.05, 0.05));
		}
	}
}
