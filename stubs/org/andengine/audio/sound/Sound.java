// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.audio.sound;

/** A loaded sound effect. No device plays it: play() counts the plays. */
public class Sound {
	private int mPlayCount;

	public void play() {
		this.mPlayCount++;
	}

	public int getPlayCount() {
		return this.mPlayCount;
	}
}
