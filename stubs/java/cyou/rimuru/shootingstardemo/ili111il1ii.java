// Stand-in for the host mod The Shooting Star (obfuscated names as the add-on sees them): only what the add-on and the stand-in game use.
package cyou.rimuru.shootingstardemo;

/** One frame as the remote hands it to its effects: the partial tick. */
public final class ili111il1ii {
    public final float liiillli1l;

    public ili111il1ii(float partial) {
        this.liiillli1l = partial;
    }
}
