// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

/** A scene fixed to the view: the engine hands it touches in view coordinates. */
public class CameraScene extends Scene {
	public CameraScene() {
	}

	public CameraScene(final Camera pCamera) {
	}
}
