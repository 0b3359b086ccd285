// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.opengl.vbo;

/** Nothing is drawn here, so there are no vertex buffers to manage. */
public class VertexBufferObjectManager {
}
