// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.skill;

/** A skill's power knob: where it starts and the range a tuning is held in. */
public record Power(float initial, float min, float max) {}
