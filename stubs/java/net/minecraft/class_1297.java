// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

/**
 * Entity. Its tick ({@link #method_5773}) ages it, burns it while on fire (1 damage a second, put out
 * in water) and moves it by its velocity with gravity, stopping on blocks that block motion, with
 * air and ground drag. Below the world it is hurt (living) or removed.
 */
public abstract class class_1297 {
    private static final AtomicInteger CURRENT_ID = new AtomicInteger();

    private final class_1299<?> type;
    private final class_1937 world;
    private int id = CURRENT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    public double field_6014;
    public double field_6036;
    public double field_5969;
    private float yaw;
    private float pitch;
    public float field_5982;
    public float field_6004;
    private class_243 velocity = class_243.field_1353;
    public boolean field_6037;
    public int field_6012;
    private int fireTicks = -1;
    private boolean removed;
    private final List<class_1297> passengers = new ArrayList<>();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public int method_5628() { return id; }
    public void method_5838(int id) { this.id = id; }
    public UUID method_5667() { return uuid; }
    public void method_5826(UUID uuid) { this.uuid = uuid; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** refreshPositionAndAngles (also sets the previous position and angles). */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
        method_36456(yaw);
        method_36457(pitch);
        field_5982 = this.yaw;
        field_6004 = this.pitch;
    }

    /** requestTeleport */
    public void method_5859(double x, double y, double z) { method_5808(x, y, z, yaw, pitch); }

    public class_243 method_30950(float delta) {
        return new class_243(class_3532.method_16436(delta, field_6014, x), class_3532.method_16436(delta, field_6036, y),
                class_3532.method_16436(delta, field_5969, z));
    }

    public float method_17681() { return type.method_17685(); }
    public float method_17682() { return type.method_17686(); }
    public float method_5751() { return type.eyeHeight; }
    public double method_23320() { return y + method_5751(); }
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }

    public class_238 method_5829() {
        double w = method_17681() / 2.0;
        return new class_238(x - w, y, z - w, x + w, y + method_17682(), z + w);
    }

    public double method_5707(class_243 v) { return v.method_1028(x, y, z); }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    /**
     * This clamps to ±90 on every set and takes non-finite values. Minecraft's setPitch stores the
     * value as given, refuses non-finite ones, and clamps only where the look is refreshed or
     * turned.
     */
    public void method_36457(float pitch) { this.pitch = Math.max(-90.0f, Math.min(90.0f, pitch)); }
    public float method_5705(float delta) { return delta == 1.0f ? yaw : class_3532.method_16439(delta, field_5982, yaw); }
    public float method_5695(float delta) { return delta == 1.0f ? pitch : class_3532.method_16439(delta, field_6004, pitch); }

    /** getRotationVector: the unit vector the entity looks along. */
    public class_243 method_5720() {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }

    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    public void method_31472() { removed = true; }
    public void method_5768() { method_31472(); }
    public boolean method_7325() { return false; }
    /**
     * Always false here; Minecraft decides by the two entities' scoreboard teams.
     */
    public boolean method_5794(class_1297 other) { return false; }

    /** damage: plain entities take none. */
    public boolean method_5643(class_1282 source, float amount) { return false; }

    public int method_20802() { return fireTicks; }
    public void method_20803(int ticks) { fireTicks = ticks; }

    /** hasCustomName: nothing names entities in the stand-in. */
    public boolean method_16914() { return false; }

    /** Passengers and vehicle: nothing rides in the stand-in. */
    public List<class_1297> method_5685() { return passengers; }
    @Nullable public class_1297 method_5854() { return null; }

    /** Gravity a tick (living things 0.08, the rest 0.04). */
    protected double gravity() { return 0.04; }

    public void method_5773() {
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
        field_5982 = yaw;
        field_6004 = pitch;
        field_6012++;
        if (fireTicks > 0) {
            // Any fluid at the entity's block puts the fire out here, lava included; in Minecraft
            // only wetness such as water or rain does, and lava keeps it burning.
            if (!world.method_8316(method_24515()).method_15769()) fireTicks = 0;
            else if (fireTicks-- % 20 == 0) method_5643(class_1282.of("on_fire"), 1.0f);
        }
        if (y < world.method_31607() - 64) {
            if (this instanceof class_1309) method_5643(class_1282.of("out_of_world"), 4.0f);
            else method_31472();
        }
        // Minecraft's Entity.tick runs only the base tick; velocity, gravity and collision come
        // from each subclass's own tick, not from here.
        if (world.method_22340(method_24515())) move();
    }

    private void move() {
        double vx = velocity.field_1352, vy = velocity.field_1351 - gravity(), vz = velocity.field_1350;
        double nx = x + vx, ny = y + vy, nz = z + vz;
        // Only the centre column is probed, at the feet and up to a block higher, and both
        // horizontal axes stop together; Minecraft's move clips each axis against the whole
        // bounding box.
        if (blocks(nx, y + 0.01, nz) || blocks(nx, y + Math.min(1.0, method_17682() - 0.01), nz)) {
            nx = x;
            nz = z;
            vx = vz = 0;
        }
        boolean onGround = false;
        if (vy < 0) {
            for (int by = class_3532.method_15357(y - 1.0E-7); by >= class_3532.method_15357(ny); by--) {
                if (!blocks(nx, by, nz)) continue;
                if (ny < by + 1) {
                    ny = by + 1;
                    vy = 0;
                    onGround = true;
                }
                break;
            }
        } else if (vy > 0) {
            int head = class_3532.method_15357(ny + method_17682());
            if (head > class_3532.method_15357(y + method_17682()) && blocks(nx, head, nz)) {
                ny = head - method_17682();
                vy = 0;
            }
        }
        method_5814(nx, ny, nz);
        double drag = onGround ? 0.546 : 0.91;
        velocity = new class_243(vx * drag, vy * 0.98, vz * drag);
        if (velocity.method_1027() < 1.0E-8) velocity = class_243.field_1353;
    }

    private boolean blocks(double x, double y, double z) {
        return world.method_8320(class_2338.method_49637(x, y, z)).method_51366();
    }
}
