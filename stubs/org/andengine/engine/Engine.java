// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Runs the game loop at 60 frames a second on the main looper while started: each frame updates
 * the engine's update handlers, the scene, then the camera's HUD. Touches go to the HUD first,
 * then to the scene.
 */
public class Engine {
	private static final int FRAMES_PER_SECOND = 60;

	private final Camera mCamera;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	/**
	 * This stub posts frames to the main looper at a fixed 60 a second. AndEngine's Engine instead
	 * updates on its own update thread, paced by drawing rather than by a fixed rate. Here a test
	 * can drive frames just by idling the main looper.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			Engine.this.onFrame();
		}
	};
	private Scene mScene;
	private boolean mRunning;
	private long mStartTime, mLastFrameTime, mFrames;

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public Scene getScene() { return this.mScene; }
	public void setScene(final Scene pScene) { this.mScene = pScene; }
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { this.mUpdateHandlers.add(pUpdateHandler); }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mVertexBufferObjectManager; }
	public TextureManager getTextureManager() { return this.mTextureManager; }
	public FontManager getFontManager() { return this.mFontManager; }
	public SoundManager getSoundManager() { return this.mSoundManager; }
	public MusicManager getMusicManager() { return this.mMusicManager; }

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mStartTime = this.mLastFrameTime = SystemClock.uptimeMillis();
			this.mFrames = 0;
			this.scheduleNextFrame();
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mFrame);
	}

	private void scheduleNextFrame() {
		this.mFrames++;
		this.mHandler.postAtTime(this.mFrame, this.mStartTime + this.mFrames * 1000 / FRAMES_PER_SECOND);
	}

	private void onFrame() {
		final long now = SystemClock.uptimeMillis();
		this.onUpdate((now - this.mLastFrameTime) / 1000f);
		this.mLastFrameTime = now;
		if (this.mRunning) {
			this.scheduleNextFrame();
		}
	}

	private void onUpdate(final float pSecondsElapsed) {
		for (int i = 0; i < this.mUpdateHandlers.size(); i++) {
			this.mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
		}
		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
		final HUD hud = this.mCamera.getHUD();
		if (hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * The HUD and camera scenes get view coordinates; any other scene gets scene coordinates, the
	 * camera's left and top added. A second finger down or up counts as down or up.
	 */
	public boolean onTouch(final MotionEvent pMotionEvent) {
		final int action;
		switch (pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				action = TouchEvent.ACTION_DOWN;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				action = TouchEvent.ACTION_UP;
				break;
			case MotionEvent.ACTION_MOVE:
				action = TouchEvent.ACTION_MOVE;
				break;
			case MotionEvent.ACTION_CANCEL:
				action = TouchEvent.ACTION_CANCEL;
				break;
			default:
				return false;
		}
		final float x = pMotionEvent.getX();
		final float y = pMotionEvent.getY();
		final TouchEvent viewTouch = new TouchEvent(x, y, action, pMotionEvent);
		final HUD hud = this.mCamera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(viewTouch)) {
			return true;
		}
		final Scene scene = this.mScene;
		if (scene == null) {
			return false;
		}
		if (scene instanceof CameraScene) {
			return scene.onSceneTouchEvent(viewTouch);
		}
		return scene.onSceneTouchEvent(new TouchEvent(this.mCamera.getXMin() + x, this.mCamera.getYMin() + y, action, pMotionEvent));
	}
}
