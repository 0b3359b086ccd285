/*
 * Moving shot: a 10x10 sprite with 500 updates of life. Each Update moves it by twice its
 * velocity, so xVel 1.5 gives 3 pixels, and uses one unit of life. Zero velocity ends it at once.
 */
package com.talvolor.conquestofthevoid;

import org.andengine.entity.sprite.Sprite;

public class Projectile
{
    public Sprite sprite;
    public float speed = 2;
    public float lifeRemaining;
    public float  xVel;
    public float yVel;
    public int faction;

    public Projectile(MainActivity activity)
    {
        sprite = activity.createProjectileSprite();
        sprite.setHeight(10);
        sprite.setWidth(10);
        lifeRemaining = 500;
    }

    public void Update()
    {
        if(xVel == 0 && yVel == 0)
            lifeRemaining = 0;
        else
        {
            sprite.setX(sprite.getX() + xVel * 2);
            sprite.setY(sprite.getY() + yVel * 2);
            --lifeRemaining;
        }
    }
}
