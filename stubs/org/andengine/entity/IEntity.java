// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.entity;

import org.andengine.util.color.Color;

public interface IEntity {
	float getX();

	float getY();

	void setX(float pX);

	void setY(float pY);

	void setPosition(float pX, float pY);

	void setColor(Color pColor);
}
