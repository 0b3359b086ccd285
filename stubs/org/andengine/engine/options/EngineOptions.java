// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

/**
 * What the game asks of the engine. The manifest gives the fullscreen landscape window; audio is
 * always there, every pointer is delivered and each touch is handed on at once.
 */
public class EngineOptions {
	private final Camera mCamera;
	private final AudioOptions mAudioOptions = new AudioOptions();
	private final TouchOptions mTouchOptions = new TouchOptions();

	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public Camera getCamera() { return this.mCamera; }
	public AudioOptions getAudioOptions() { return this.mAudioOptions; }
	public TouchOptions getTouchOptions() { return this.mTouchOptions; }

	public void setWakeLockOptions(final WakeLockOptions pWakeLockOptions) {
	}

	public static class AudioOptions {
		public void setNeedsMusic(final boolean pNeedsMusic) {
		}

		public void setNeedsSound(final boolean pNeedsSound) {
		}
	}

	public static class TouchOptions {
		public void setNeedsMultiTouch(final boolean pNeedsMultiTouch) {
		}

		public void setTouchEventIntervalMilliseconds(final long pTouchEventIntervalMilliseconds) {
		}
	}
}
