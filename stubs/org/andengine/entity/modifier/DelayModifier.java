// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.entity.modifier;

/** Only waits out its duration. */
public class DelayModifier extends DurationEntityModifier {
	public DelayModifier(final float pDuration) {
		super(pDuration);
	}
}
