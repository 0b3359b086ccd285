// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

/** The camera's overlay: updated after the scene each frame and given each touch first. */
public class HUD extends CameraScene {
}
