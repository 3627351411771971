// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * LivingEntity: health (20), status effects and death. Damage lowers health (resistance cuts it,
 * fire resistance blocks fire); at 0 it dies and is removed 20 ticks later (players stay). Each tick
 * runs the effects: wither and poison hurt, regeneration heals, slow falling slows the fall.
 */
public abstract class class_1309 extends class_1297 {
    private float health = 20.0f;
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    public int field_6213;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) { super(type, world); }

    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0.0f, Math.min(health, method_6063())); }
    /**
     * Fixed at 20 in this stub, where Minecraft reads the entity's max-health attribute.
     */
    public float method_6063() { return 20.0f; }
    public void method_6025(float amount) { if (health > 0.0f) method_6033(health + amount); }
    public boolean method_29504() { return health <= 0.0f; }

    @Override
    public boolean method_5805() { return !method_31481() && health > 0.0f; }

    /** isInvulnerableTo (players in creative and spectator, see class_1657). */
    public boolean method_5679(class_1282 source) { return false; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Unlike Minecraft, this stub keeps no hurt cooldown and applies no armour or protection,
        // so every hit, even several in one tick, takes its full amount off health after
        // resistance.
        if (method_5679(source) || method_29504()) return false;
        if (source.fire() && method_6059(class_1294.field_5918)) return false;
        class_1293 resistance = method_6112(class_1294.field_5907);
        if (resistance != null && !source.bypassesInvulnerability()) {
            amount = amount * Math.max(0, 25 - (resistance.method_5578() + 1) * 5) / 25.0f;
        }
        if (amount <= 0.0f) return false;
        method_6033(health - amount);
        return true;
    }

    @Override
    public void method_5768() { method_5643(class_1282.of("generic_kill"), Float.MAX_VALUE); }

    /** addStatusEffect: adds it, or upgrades the one running (see class_1293). */
    public boolean method_6092(class_1293 effect) {
        class_1293 old = effects.get(effect.method_5579());
        if (old != null) return old.upgrade(effect);
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public boolean method_6059(class_1291 effect) { return effects.containsKey(effect); }
    @Nullable public class_1293 method_6112(class_1291 effect) { return effects.get(effect); }
    public Collection<class_1293> method_6026() { return effects.values(); }

    @Override
    protected double gravity() {
        return method_18798().field_1351 <= 0.0 && method_6059(class_1294.field_5906) ? 0.01 : 0.08;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        for (class_1293 e : new ArrayList<>(effects.values())) {
            class_1291 type = e.method_5579();
            int period = type.period(e.method_5578());
            if (method_5805() && period > 0 && e.method_5584() % period == 0) {
                if (type == class_1294.field_5920) method_5643(class_1282.of("wither"), 1.0f);
                else if (type == class_1294.field_5899 && health > 1.0f) method_5643(class_1282.of("magic"), 1.0f);
                else if (type == class_1294.field_5924) method_6025(1.0f);
            }
            if (!e.tick()) effects.remove(type);
        }
        if (method_29504() && ++field_6213 >= 20 && !(this instanceof class_1657)) method_31472();
    }
}
