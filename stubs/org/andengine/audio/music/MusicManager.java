// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.audio.music;

public class MusicManager {
}
