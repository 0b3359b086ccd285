// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves X linearly from one value to another over the duration. */
public class MoveXModifier extends DurationEntityModifier {
	private final float mFromX;
	private final float mToX;

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
		super(pDuration);
		this.mFromX = pFromX;
		this.mToX = pToX;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentageDone) {
		pItem.setX(this.mFromX + (this.mToX - this.mFromX) * pPercentageDone);
	}
}
