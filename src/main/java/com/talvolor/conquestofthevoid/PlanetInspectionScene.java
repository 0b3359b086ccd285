/*
 * Menu scene tied to one planet: the one-argument constructor stores it and makes the scene its
 * own touch listener, while the no-argument one leaves p null.
 */
package com.talvolor.conquestofthevoid;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.input.touch.TouchEvent;

public class PlanetInspectionScene extends MenuScene implements IOnSceneTouchListener {

    public Planet p;

    public PlanetInspectionScene()
    {

    }
    public PlanetInspectionScene(Planet ple)
    {
        p = ple;

        createBackground();

        this.setOnSceneTouchListener(this);


    }

    private void createBackground()
    {

    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Reports each touch as not handled.
        return false;
    }
}
