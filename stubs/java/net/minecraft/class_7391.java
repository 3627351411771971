// Stand-in for Minecraft 1.20.1's CompassAnglePredicateProvider (intermediary name): the needle of a compass held by an entity.
package net.minecraft;

import net.fabricmc.loader.impl.StandInMixins;

/** The compass needle's angle in [0, 1): towards the world's spawn (0, 0), turned with the holder. */
public class class_7391 {
    public float unclampedCall(class_1799 stack, class_638 world, class_1309 entity, int seed) {
        if (StandInMixins.inject(this, class_7391.class, "unclampedCall", "HEAD", stack, world, entity, seed))
            return (Float) StandInMixins.returned();
        double towards = Math.atan2(-entity.method_23321(), -entity.method_23317()) / (Math.PI * 2.0);
        double turn = 0.5 - (entity.method_36454() / 360.0 - 0.25 - towards);
        return (float) (turn - Math.floor(turn));
    }
}
