// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs for a set number of seconds, then calls onModifierFinished once. */
public abstract class DurationEntityModifier implements IEntityModifier {
	private final float mDuration;
	private float mSecondsElapsed;
	private boolean mFinished;

	public DurationEntityModifier(final float pDuration) {
		this.mDuration = pDuration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.mFinished) {
			return 0;
		}
		final float left = this.mDuration - this.mSecondsElapsed;
		final float used = Math.min(pSecondsElapsed, left);
		this.mSecondsElapsed = used == left ? this.mDuration : this.mSecondsElapsed + used;
		this.onSetValue(pItem, this.mDuration == 0 ? 1 : this.mSecondsElapsed / this.mDuration);
		if (this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			this.onModifierFinished(pItem);
		}
		return used;
	}

	/** pPercentageDone runs from 0 to 1 over the duration. */
	protected void onSetValue(final IEntity pItem, final float pPercentageDone) {
	}

	protected void onModifierFinished(final IEntity pItem) {
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mFinished = false;
	}
}
