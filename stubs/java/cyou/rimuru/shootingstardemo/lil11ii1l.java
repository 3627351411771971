// Stand-in for the host mod The Shooting Star (obfuscated names as the add-on sees them): only what the add-on and the stand-in game use.
package cyou.rimuru.shootingstardemo;

import cyou.rimuru.rimulib.skill.Power;
import cyou.rimuru.rimulib.skill.Skill;

/** The Shooting Star's own weapons: id, title, colour, tier, power range and cooldown in ticks. */
public enum lil11ii1l implements Skill {
    THE_SHOOTING_STAR("the_shooting_star", "The Shooting Star", 0xFFE27A, 3, new Power(1.0F, 0.25F, 4.0F), 600),
    GUNGNIR("gungnir", "Gungnir", 0x7AD7FF, 4, new Power(2.0F, 0.5F, 6.0F), 900),
    SEVEN_STARS("seven_stars", "Seven Stars", 0xC9A2FF, 3, new Power(1.0F, 0.25F, 4.0F), 600),
    TESSERACT("tesseract", "Tesseract", 0x5CFFC8, 2, new Power(1.0F, 0.25F, 3.0F), 400),
    MERIDIAN("meridian", "Meridian", 0xFF6B6B, 5, new Power(3.0F, 1.0F, 8.0F), 1200),
    HYPERION("hyperion", "Hyperion", 0xFFB347, 2, new Power(1.0F, 0.25F, 3.0F), 400),
    GRAVITIA("gravitia", "Gravitia", 0x8A7BFF, 4, new Power(1.5F, 0.5F, 5.0F), 900);

    private final String id, title;
    private final int color, tier;
    private final Power power;
    final int cooldown;

    lil11ii1l(String id, String title, int color, int tier, Power power, int cooldown) {
        this.id = id;
        this.title = title;
        this.color = color;
        this.tier = tier;
        this.power = power;
        this.cooldown = cooldown;
    }

    @Override public String id() { return id; }

    @Override public String title() { return title; }

    @Override public int color() { return color; }

    @Override public int tier() { return tier; }

    @Override public Power power() { return power; }
}
