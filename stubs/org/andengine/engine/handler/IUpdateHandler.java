// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
