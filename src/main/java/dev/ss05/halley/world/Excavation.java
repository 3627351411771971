package dev.ss05.halley.world;

import net.minecraft.class_1923;
import net.minecraft.class_2680;

/** A crater being carved through the host's terrain tools, a few chunks each tick. */
public interface Excavation {
    /** Carves on, up to the chunks the front (blocks from the centre) has reached. */
    void tick(double front);

    default void tick() {
        tick(Double.MAX_VALUE);
    }

    boolean done();

    /** Carves everything left at once. */
    void finish();

    /** Leaves the rest to carve on its own after its strike ended. */
    void linger();

    /** The lowest y to carve down to in a column, or {@link Integer#MIN_VALUE} to leave it. */
    interface Floor {
        int floor(int x, int z);
    }

    /** The block laid at the carved floor. */
    interface Surface {
        class_2680 at(int x, int y, int z, class_2680 below);
    }

    /** One chunk's blocks written in a batch. */
    interface Sink {
        void prepare();

        void put(int x, int y, int z, class_2680 state);

        void clear(int x, int z, int y0, int y1);

        boolean stale();

        void apply();

        void release();
    }

    /** Keeps chunks loaded while they are carved. */
    interface Loader {
        void hold(class_1923 chunk);

        void release(class_1923 chunk);
    }
}
