/*
 * Shows a splash scene where two lines of text slide in from opposite screen edges to meet near
 * the center. After a fixed delay it builds the main menu scene and makes it current. The slide
 * and the delay both start at construction, so the menu appears 4.5 seconds in, 2 seconds after
 * the slide ends.
 */
package com.talvolor.conquestofthevoid;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;

public class SplashScreen extends Scene
{
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================
	MainActivity activity;
	int width, height;
	

	// ===========================================================
	// Constructors
	// ===========================================================
	public SplashScreen()
	{
		//Set dark red background
		setBackground(new Background(0.6274f, 0.09804f, 0));
		
		activity = MainActivity.getSharedInstance();
		width = activity.width;
		height = activity.height;
		
		//Create text
		Text text1 = new Text(0, 0, activity.mFont, "A Sample", activity.getVertexBufferObjectManager());
		Text text2 = new Text(0, 0, activity.mFont, "Studio Creation", activity.getVertexBufferObjectManager());
		
		text1.setColor(Color.RED);
		text2.setColor(Color.BLACK);
		
		// Both texts start fully off screen: the first with its right edge at x = 0, the second
		// with its left edge at x = width.
		text1.setPosition(-text1.getWidth(), height / 2 - text1.getHeight() / 2);
		text2.setPosition(width, height / 2 - text2.getHeight() / 2);
		
		attachChild(text1);
		attachChild(text2);
		
		// Over 2.5 seconds the first text moves until its right edge is at width/2 - width/6.4,
		// and the second stops width/128 past that point, leaving a small gap. At width 1280 these
		// are 440 and 450.
		text1.registerEntityModifier(new MoveXModifier(2.5f, text1.getX(), width / 2 - width / 6.4f - text1.getWidth() ));
		text2.registerEntityModifier(new MoveXModifier(2.5f, text2.getX(), width / 2 - width / 6.4f + width / 128.0f));
		
		LoadResources();

	}


	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	// ===========================================================
	// Methods
	// ===========================================================
	
	public void LoadResources()
	{
		// The delay runs on the scene's own modifier list, so it counts only while this scene is
		// updated. The main menu is not created until the delay finishes.
		DelayModifier dMod = new DelayModifier(4.5f)
		{
			protected void onModifierFinished(IEntity pItem)
			{
				activity.mainMenuScene = new MainMenuScene();
				activity.setCurrentScene(activity.mainMenuScene);
			}
		};
		
		registerEntityModifier(dMod);
	}
	
	

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
}
