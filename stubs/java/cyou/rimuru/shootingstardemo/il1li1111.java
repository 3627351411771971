// Stand-in for the host mod The Shooting Star (obfuscated names as the add-on sees them): only what the add-on and the stand-in game use.
package cyou.rimuru.shootingstardemo;

/**
 * A strike's payload as the remote's effects take it: skill key slot, caster entity id, origin,
 * target, caster yaw, seed, extra targets, flags, power, speed, width and variant.
 */
public record il1li1111(int liiillli1l, int i1Ii11l, double lIl1i, double lIl1ii, double lIl1iii,
                        double il1Il, double il1Ill, double il1Illl, float liiiIll, long l1l1i,
                        int[] l1l1ii, int l1l1iii, float iIl1l, float iIl1ll, float iIl1lll, int iIl1llll) {}
