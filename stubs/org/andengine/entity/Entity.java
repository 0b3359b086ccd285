// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * A node of the scene graph: position (its top left corner in its parent), scale and rotation
 * about their centres, colour, visibility, children, update handlers and modifiers. Nothing is
 * drawn; the transforms serve touch and collision tests.
 */
public class Entity implements IEntity {
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private float mX, mY;
	private float mScale = 1, mScaleCenterX, mScaleCenterY;
	private float mRotation, mRotationCenterX, mRotationCenterY;
	private Color mColor = Color.WHITE;

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() { return this.mX; }
	public float getY() { return this.mY; }
	public void setX(final float pX) { this.mX = pX; }
	public void setY(final float pY) { this.mY = pY; }

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public boolean isVisible() { return this.mVisible; }
	public void setVisible(final boolean pVisible) { this.mVisible = pVisible; }
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) { this.mIgnoreUpdate = pIgnoreUpdate; }

	public Color getColor() { return this.mColor; }
	/**
	 * This keeps the caller's Color object itself, so later changes to that object show here.
	 * AndEngine's Entity copies the components into its own colour instead.
	 */
	public void setColor(final Color pColor) { this.mColor = pColor; }
	public void setColor(final float pRed, final float pGreen, final float pBlue) { this.mColor = new Color(pRed, pGreen, pBlue); }

	public void setScale(final float pScale) { this.mScale = pScale; }
	public float getScaleCenterX() { return this.mScaleCenterX; }

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	public void setRotation(final float pRotation) { this.mRotation = pRotation; }

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	public void attachChild(final IEntity pEntity) {
		final Entity child = (Entity) pEntity;
		if (child.mParent != null) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		child.mParent = this;
		this.mChildren.add(child);
	}

	public boolean detachChild(final IEntity pEntity) {
		final boolean detached = this.mChildren.remove(pEntity);
		if (detached) {
			((Entity) pEntity).mParent = null;
		}
		return detached;
	}

	public void detachChildren() {
		for (final Entity child : this.mChildren) {
			child.mParent = null;
		}
		this.mChildren.clear();
	}

	public int getChildCount() { return this.mChildren.size(); }
	public Entity getChildByIndex(final int pIndex) { return this.mChildren.get(pIndex); }

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { this.mUpdateHandlers.add(pUpdateHandler); }
	public void clearUpdateHandlers() { this.mUpdateHandlers.clear(); }
	public void registerEntityModifier(final IEntityModifier pEntityModifier) { this.mEntityModifiers.add(pEntityModifier); }
	public void clearEntityModifiers() { this.mEntityModifiers.clear(); }

	/** Nothing is held on a GPU here, so there is nothing to release. */
	public void dispose() {
	}

	/** One frame: update handlers, then modifiers (dropped once finished), then the children. */
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mIgnoreUpdate) {
			return;
		}
		for (int i = 0; i < this.mUpdateHandlers.size(); i++) {
			this.mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
		}
		for (int i = 0; i < this.mEntityModifiers.size(); i++) {
			final IEntityModifier modifier = this.mEntityModifiers.get(i);
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished() && this.mEntityModifiers.remove(modifier)) {
				i--;
			}
		}
		for (int i = 0; i < this.mChildren.size(); i++) {
			this.mChildren.get(i).onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Both conversions here return a new array on each call. AndEngine's Entity fills and returns
	 * one shared array that the next conversion overwrites.
	 */
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		float x = this.mScaleCenterX + (pX - this.mScaleCenterX) * this.mScale;
		float y = this.mScaleCenterY + (pY - this.mScaleCenterY) * this.mScale;
		final double angle = Math.toRadians(this.mRotation);
		final float dx = x - this.mRotationCenterX, dy = y - this.mRotationCenterY;
		x = this.mRotationCenterX + (float) (dx * Math.cos(angle) - dy * Math.sin(angle)) + this.mX;
		y = this.mRotationCenterY + (float) (dx * Math.sin(angle) + dy * Math.cos(angle)) + this.mY;
		return this.mParent == null ? new float[] { x, y } : this.mParent.convertLocalToSceneCoordinates(x, y);
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] inParent = this.mParent == null ? new float[] { pX, pY } : this.mParent.convertSceneToLocalCoordinates(pX, pY);
		final double angle = Math.toRadians(-this.mRotation);
		final float dx = inParent[0] - this.mX - this.mRotationCenterX, dy = inParent[1] - this.mY - this.mRotationCenterY;
		final float x = this.mRotationCenterX + (float) (dx * Math.cos(angle) - dy * Math.sin(angle));
		final float y = this.mRotationCenterY + (float) (dx * Math.sin(angle) + dy * Math.cos(angle));
		return new float[] { this.mScaleCenterX + (x - this.mScaleCenterX) / this.mScale, this.mScaleCenterY + (y - this.mScaleCenterY) / this.mScale };
	}
}
