// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IMenuItem extends IEntity, ITouchArea {
	int getID();

	float getWidth();

	float getHeight();
}
