/*
 * Holds a planet's display and game state: owning faction, shipyard level, ore and plasma output,
 * and a build queue. The constructor copies the screen size, makes a 250x250 selection circle and
 * an empty queue. The caller must set sprite before ScaleSprites.
 */
package com.talvolor.conquestofthevoid;

import java.util.LinkedList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;

public class Planet
{
    //Image sprite, position
    public Sprite sprite;
    public float screenWidth;
    public float screenHeight;
    public float x;
    public float y;

    public String name;

    public boolean selected;

    public Sprite selectionIndicator;

    public int faction;
    public int shipyardLevel;
    //Production levels
    public int oreProduction;
    public int plasmaProduction;

    public LinkedList<QueuedShip> queue;
    public Rectangle progressBar;
    public Rectangle progressBarBackground;

    public Planet(MainActivity activity)
    {
        screenWidth = activity.width;
        screenHeight = activity.height;

        selectionIndicator = activity.createCircleSelection();
        selectionIndicator.setWidth(250);
        selectionIndicator.setHeight(250);
        queue = new LinkedList<QueuedShip>();
    }

    public void ScaleSprites()
    {
        // The factor is 0.4 at screen width 1280 and 0.2 at 640. sprite must be assigned before
        // this call.
        sprite.setWidth(sprite.getWidth() * .4f * screenWidth/1280);
        // Height copies the already-scaled width, so the sprite ends square whatever its first
        // aspect.
        sprite.setHeight(sprite.getWidth());
    }
}
