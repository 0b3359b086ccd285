// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.audio.music;

/** A loaded music track. No device plays it: it keeps its volume, looping and playing state. */
public class Music {
	private float mVolume = 1;
	private boolean mLooping;
	private boolean mPlaying;

	public void play() {
		this.mPlaying = true;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}

	public float getVolume() {
		return this.mVolume;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public boolean isLooping() {
		return this.mLooping;
	}
}
