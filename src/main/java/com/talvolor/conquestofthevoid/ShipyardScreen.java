/*
 * Builds a shipyard panel as a menu scene: one upgrade button and four ship-build buttons, each a
 * ButtonSprite with a centered label, plus a shipyard level label and a Back menu item that
 * returns to the game scene. Taps act on release, and each handler checks a shipyard level gate,
 * its own cooldown timer and the ore and plasma fields. It then asks the activity to upgrade or
 * build, tinting the button blue on success or red when resources fall short. update counts the
 * cooldowns down and restores the white tint. ReadjustLevelTextPosition pulls the level from the
 * selected planet, refits the buttons to their labels and recolors the labels to show which
 * actions are unlocked.
 */
package com.talvolor.conquestofthevoid;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class ShipyardScreen extends MenuScene implements MenuScene.IOnMenuItemClickListener
{
	// ===========================================================
	// Constants
	// ===========================================================
	final int MENU_START = 0;
    /**
     * Item IDs that onMenuItemClicked switches on; the only item added by this class, Back, uses
     * MENU_LOAD.
     */
    final int MENU_LOAD = MENU_START + 1;
    final int MENU_SETTINGS = MENU_LOAD + 1;
    final int MENU_CREDITS = MENU_SETTINGS + 1;

	// ===========================================================
	// Fields
	// ===========================================================
    MainActivity activity;
	/**
	 * Screen size is copied from the activity once, at construction, and every position and size
	 * below is a fraction of it.
	 */
	int width, height;
	Sprite backImage;
	public ButtonSprite upgradeButton, fighterButton, invasionShipButton, frigateButton, cruiserButton;
	public Text upgradeButtonText, fighterButtonText, invasionShipButtonText, frigateButtonText, cruiserButtonText;
	public Text shipyardLevelText;
	/**
	 * Remaining update calls before each button accepts another tap. A handler sets 20 after any
	 * tap it accepts, and update lowers it by one, so 0 means ready.
	 */
	public int upgradeButtonCooldownTimer, fighterButtonCooldownTimer, invasionShipButtonCooldownTimer, cruiserButtonCooldownTimer, frigateButtonCooldownTimer;
	/**
	 * shipyardLevel is a local copy, set at construction and refreshed only by
	 * ReadjustLevelTextPosition, and the handlers gate on it. ore and plasma are compared against
	 * each cost before a build or upgrade is requested.
	 */
	public int shipyardLevel, ore, plasma;

	// ===========================================================
	// Constructors
	// ===========================================================
	public ShipyardScreen() 
    {
        // The camera comes from the shared activity instance, so MainActivity must be set up
        // before this screen is created.
        super(MainActivity.getSharedInstance().mCamera);
        
        activity = MainActivity.getSharedInstance();
        width = activity.width;
        height = activity.height;
      
        shipyardLevel = activity.shipyardLevel;
        
        //Setup background
        backImage = activity.createArtisticBackgroundTile();
        // Scales the background by 1280 over the screen size: at width 1280 it keeps its width,
        // and at width 640 it doubles.
        backImage.setWidth(backImage.getWidth() * 1280 / width);
        backImage.setHeight(backImage.getHeight() * 1280 / height);
        
        
        ///TEXTS & BUTTONS
        
        upgradeButton = new ButtonSprite(0, 0, activity.regButton, activity.getVertexBufferObjectManager()) 
        {
        		// Acts only on ACTION_UP, so a tap fires once, on release. Returning true for
        		// every action marks down and move events as handled too.
        		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
        		{
        			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) 
        			{
        				UpgradeButtonClicked();
        			}
        			return true;
        		}
        	};
        	// Each button is width/2.5 wide and height/10 tall, 512 by 72 on a 1280 by 720 screen.
        	// It is centered on x = width/2 - width/9.142858, and this one sits one button height
        	// below height/8.
        	upgradeButton.setWidth(width / 2.5f);
        	upgradeButton.setHeight(height / 10);
        	upgradeButton.setPosition(width / 2 - width / 9.142858f - upgradeButton.getWidth() / 2, height / 8.0f + upgradeButton.getHeight());
        	// The background is attached before any button or label, and children draw in attach
        	// order, so it stays behind them.
        	attachChild(backImage);
	        attachChild(upgradeButton);
	        // Without registering the sprite as a touch area, the scene would not deliver touches
	        // to its onAreaTouched.
	        registerTouchArea(upgradeButton);
	        
	        // The label is created with a 100-character limit, which bounds any text later passed
	        // to setText. The cost shown is shipyardLevel times 500, the same formula
	        // UpgradeButtonClicked uses above level 0.
	        upgradeButtonText = new Text(0, 0, activity.mFontSmall, "Upgrade Shipyard (Cost: " + Integer.toString(shipyardLevel * 500) + " Ore)", 100, activity.getVertexBufferObjectManager());
	        upgradeButtonText.setPosition(width / 2 - width / 9.142858f - upgradeButtonText.getWidth() / 2, height / 8.0f);
	        // This second call replaces the first and centers the label within the button, so the
	        // label follows the button's final size and position.
	        upgradeButtonText.setPosition(upgradeButton.getX() + upgradeButton.getWidth() / 2 - upgradeButtonText.getWidth() / 2, upgradeButton.getY() + upgradeButton.getHeight() / 2 - upgradeButtonText.getHeight() / 2);
	        attachChild(upgradeButtonText);
	        
	        fighterButton = new ButtonSprite(0, 0, activity.regButton, activity.getVertexBufferObjectManager()) 
	        {
	        		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
	        		{
	        			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) 
	        			{
	        				FighterButtonClicked();
	        			}
	        			return true;
	        		}
	        	};
	        	fighterButton.setWidth(width / 2.5f);
	        	fighterButton.setHeight(height / 10);
	        	// Rows below the upgrade button start at height/4 plus 1, 2.25, 3.5 and 4.75
	        	// button heights, leaving a quarter-height gap between them. At height 720 their
	        	// tops are 252, 342, 432 and 522.
	        	fighterButton.setPosition(width / 2 - width / 9.142858f - fighterButton.getWidth() / 2, height / 4.0f + fighterButton.getHeight());
	        	attachChild(fighterButton);
		        registerTouchArea(fighterButton);
		        
		        fighterButtonText = new Text(0, 0, activity.mFontSmall, "Build Fighter (Cost: 25 Ore, 200 Plasma)", 100, activity.getVertexBufferObjectManager());
		        fighterButtonText.setPosition(width / 2 - width / 9.142858f - fighterButtonText.getWidth() / 2, height / 8.0f);
		        fighterButtonText.setPosition(fighterButton.getX() + fighterButton.getWidth() / 2 - fighterButtonText.getWidth() / 2, fighterButton.getY() + fighterButton.getHeight() / 2 - fighterButtonText.getHeight() / 2);
		        attachChild(fighterButtonText);
		        
		     invasionShipButton = new ButtonSprite(0, 0, activity.regButton, activity.getVertexBufferObjectManager()) 
			        {
			        		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			        		{
			        			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) 
			        			{
			        				InvasionShipButtonClicked();
			        			}
			        			return true;
			        		}
			        	};
			        	invasionShipButton.setWidth(width / 2.5f);
			        	invasionShipButton.setHeight(height / 10);
			        	invasionShipButton.setPosition(width / 2 - width / 9.142858f - invasionShipButton.getWidth() / 2, height / 4.0f + invasionShipButton.getHeight() * 2.25f);
			        	attachChild(invasionShipButton);
				        registerTouchArea(invasionShipButton);
				        
				        invasionShipButtonText = new Text(0, 0, activity.mFontSmall, "Build Invasion Ship (Cost: 25 Ore, 200 Plasma)", 100, activity.getVertexBufferObjectManager());
				        invasionShipButtonText.setPosition(width / 2 - width / 9.142858f - invasionShipButtonText.getWidth() / 2, height / 8.0f);
				        invasionShipButtonText.setPosition(invasionShipButton.getX() + invasionShipButton.getWidth() / 2 - invasionShipButtonText.getWidth() / 2, invasionShipButton.getY() + invasionShipButton.getHeight() / 2 - invasionShipButtonText.getHeight() / 2);
				        attachChild(invasionShipButtonText);
				        
				      frigateButton = new ButtonSprite(0, 0, activity.regButton, activity.getVertexBufferObjectManager()) 
					        {
					        		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
					        		{
					        			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) 
					        			{
					        				FrigateButtonClicked();
					        			}
					        			return true;
					        		}
					        	};
					        	frigateButton.setWidth(width / 2.5f);
					        	frigateButton.setHeight(height / 10);
					        	frigateButton.setPosition(width / 2 - width / 9.142858f - frigateButton.getWidth() / 2, height / 4.0f + frigateButton.getHeight() * 3.5f);
					        	attachChild(frigateButton);
						        registerTouchArea(frigateButton);
						        
						        frigateButtonText = new Text(0, 0, activity.mFontSmall, "Build Frigate (Cost: 150 Ore, 650 Plasma)", 100, activity.getVertexBufferObjectManager());
						        frigateButtonText.setPosition(width / 2 - width / 9.142858f - frigateButtonText.getWidth() / 2, height / 8.0f);
						        frigateButtonText.setPosition(frigateButton.getX() + frigateButton.getWidth() / 2 - frigateButtonText.getWidth() / 2, frigateButton.getY() + frigateButton.getHeight() / 2 - frigateButtonText.getHeight() / 2);
						        attachChild(frigateButtonText);
						        
						     cruiserButton = new ButtonSprite(0, 0, activity.regButton, activity.getVertexBufferObjectManager()) 
							        {
							        		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
							        		{
							        			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) 
							        			{
							        				CruiserButtonClicked();
							        			}
							        			return true;
							        		}
							        	};
							        	cruiserButton.setWidth(width / 2.5f);
							        	cruiserButton.setHeight(height / 10);
							        	cruiserButton.setPosition(width / 2 - width / 9.142858f - cruiserButton.getWidth() / 2, height / 4.0f + cruiserButton.getHeight() * 4.75f);
							        	attachChild(cruiserButton);
								        registerTouchArea(cruiserButton);
								        
								        cruiserButtonText = new Text(0, 0, activity.mFontSmall, "Build Cruiser (Cost: 400 Ore, 1000 Plasma)", 100, activity.getVertexBufferObjectManager());
								        cruiserButtonText.setPosition(width / 2 - width / 9.142858f - cruiserButtonText.getWidth() / 2, height / 8.0f);
								        cruiserButtonText.setPosition(cruiserButton.getX() + cruiserButton.getWidth() / 2 - cruiserButtonText.getWidth() / 2, cruiserButton.getY() + cruiserButton.getHeight() / 2 - cruiserButtonText.getHeight() / 2);
								        attachChild(cruiserButtonText);				        
				        
	        // Uses the larger font. The initial text reads "Shipyard: ", while
	        // ReadjustLevelTextPosition later writes "Shipyard Level: " and moves the label to
	        // height/8.
	        shipyardLevelText = new Text(0, 0, activity.mFont, "Shipyard: " + Integer.toString(shipyardLevel), 100, activity.getVertexBufferObjectManager());
	        shipyardLevelText.setPosition(width / 2 - width / 9.142858f - shipyardLevelText.getWidth() / 2, height / 10.0f);
	        attachChild(shipyardLevelText);
        
        
        //Back button
        final IMenuItem backButton = new TextMenuItem(MENU_LOAD, activity.mFont, "Back", activity.getVertexBufferObjectManager());
        // Its bottom edge sits height/28.8 above the screen's bottom edge, 25 px at height 720.
        backButton.setPosition(width / 2 - width / 9.142858f - backButton.getWidth() / 2, height - height / 28.8f - backButton.getHeight());
        addMenuItem(backButton);
        
        // Without this listener, onMenuItemClicked is never called for Back.
        setOnMenuItemClickListener(this);

        
        // Attaches the handler to this scene, so it is ticked whenever the scene is updated.
        registerUpdateHandler(new GameLoopUpdateHandler(1));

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
	
	public void FighterButtonClicked()
	{
		// A fighter needs a built shipyard (level 1 or more). Below that, the tap does nothing: no
		// tint and no cooldown.
		if (shipyardLevel > 0)
		{
			// A tap during cooldown is dropped, so repeated taps within 20 update calls cannot
			// request a second build.
			if (fighterButtonCooldownTimer < 1)
			{
				if (ore >= 25 && plasma >= 200)
				{
					// Passes the same 25 ore and 200 plasma checked above. The third argument is 0
					// here, 1 for invasion ships, 2 for frigates and 3 for cruisers.
					activity.BuildShip(25, 200, 0, 0);
					fighterButton.setColor(Color.BLUE);
					fighterButtonCooldownTimer = 20;
				}
				else
				{
					// Short on either resource: the button turns red and still starts the
					// cooldown, so the red tint shows for 20 update calls.
					fighterButton.setColor(Color.RED);
					fighterButtonCooldownTimer = 20;
				}
			}
		}
	}
	
	public void InvasionShipButtonClicked()
	{
		// Same gate and costs as the fighter; only the third BuildShip argument differs.
		if (shipyardLevel > 0)
		{
			if (invasionShipButtonCooldownTimer < 1)
			{
				if (ore >= 25 && plasma >= 200)
				{
					activity.BuildShip(25, 200, 1, 0);
					invasionShipButton.setColor(Color.BLUE);
					invasionShipButtonCooldownTimer = 20;
				}
				else
				{
					invasionShipButton.setColor(Color.RED);
					invasionShipButtonCooldownTimer = 20;
				}
			}
		}
	}
	
	public void FrigateButtonClicked()
	{
		// Frigates unlock at level 2, matching the red label ReadjustLevelTextPosition shows below
		// that level.
		if (shipyardLevel >= 2)
		{
			if (frigateButtonCooldownTimer < 1)
			{
				if (ore >= 150 && plasma >= 650)
				{
					activity.BuildShip(150, 650, 2, 0);
					frigateButton.setColor(Color.BLUE);
					frigateButtonCooldownTimer = 20;
				}
				else
				{
					frigateButton.setColor(Color.RED);
					frigateButtonCooldownTimer = 20;
				}
			}
		}
	}
	
	public void CruiserButtonClicked()
	{
		// Cruisers unlock at level 3 and cost 400 ore and 1000 plasma.
		if (shipyardLevel >= 3)
		{
			if (cruiserButtonCooldownTimer < 1)
			{
				if (ore >= 400 && plasma >= 1000)
				{
					activity.BuildShip(400, 1000, 3, 0);
					cruiserButton.setColor(Color.BLUE);
					cruiserButtonCooldownTimer = 20;
				}
				else
				{
					cruiserButton.setColor(Color.RED);
					cruiserButtonCooldownTimer = 20;
				}
			}
		}
	}
	
	public void UpgradeButtonClicked()
	{
		//Check to see if shipyard can still be upgraded
		if (shipyardLevel < 4 && upgradeButtonCooldownTimer < 1)
		{
			// Cost is 200 ore to build at level 0, then 500 per current level: 500, 1000 and 1500
			// for levels 1 to 3. Level 4 is the cap, and taps at that level or during the cooldown
			// are ignored.
			int cost = 0;
			
			if (shipyardLevel > 0)
				cost = shipyardLevel * 500;
			else
				cost = 200;
			
			// On success the activity applies the upgrade. This screen's shipyardLevel does not
			// change until ReadjustLevelTextPosition reads it back from the selected planet.
			if (ore >= cost)
			{
				activity.UpgradeShipyard(cost);
				upgradeButton.setColor(Color.BLUE);
		    	upgradeButtonCooldownTimer = 20;
			}
			else
			{
				upgradeButton.setColor(Color.RED);
		    	upgradeButtonCooldownTimer = 20;
			}
	    }
	}
	
	/**
	 * Each call lowers every running cooldown by one and resets that button's tint to white on the
	 * call that reaches 0, so a timer of 20 clears on the 20th call. Timers at 0 are skipped, so
	 * none goes negative.
	 */
	public void update()
	{
		if (upgradeButtonCooldownTimer > 0)
		{
			upgradeButtonCooldownTimer -= 1;
			if (upgradeButtonCooldownTimer == 0)
				upgradeButton.setColor(Color.WHITE);
		}
		
		if (cruiserButtonCooldownTimer > 0)
		{
			cruiserButtonCooldownTimer -=1;
			if (cruiserButtonCooldownTimer == 0)
				cruiserButton.setColor(Color.WHITE);
		}
		
		if (frigateButtonCooldownTimer > 0)
		{
			frigateButtonCooldownTimer -= 1;
			if (frigateButtonCooldownTimer == 0)
				frigateButton.setColor(Color.WHITE);
		}
		
		if (fighterButtonCooldownTimer > 0)
		{
			fighterButtonCooldownTimer -= 1;
			if (fighterButtonCooldownTimer == 0)
				fighterButton.setColor(Color.WHITE);
		}
		
		if (invasionShipButtonCooldownTimer > 0)
		{
			invasionShipButtonCooldownTimer -= 1;
			if (invasionShipButtonCooldownTimer == 0)
				invasionShipButton.setColor(Color.WHITE);
		}
	}
	
	public void ReadjustLevelTextPosition()
	{
		// Requires activity.gameScene and its selectedPlanet to be set. The level is copied here,
		// so the click handlers then gate on the selected planet's shipyard.
		shipyardLevel = activity.gameScene.selectedPlanet.shipyardLevel;
		shipyardLevelText.setText("Shipyard Level: " + Integer.toString(activity.gameScene.selectedPlanet.shipyardLevel));
		// Each button is resized to its label width plus width/25.6 and moved width/51.2 left of
		// the label. This gives equal padding on both sides, 25 px each at width 1280.
		fighterButton.setWidth(fighterButtonText.getWidth() + width / 25.6f);
		fighterButton.setX(fighterButtonText.getX() - width / 51.2f);
		invasionShipButton.setWidth(invasionShipButtonText.getWidth() + width / 25.6f);
		invasionShipButton.setX(invasionShipButtonText.getX() - width / 51.2f);
		
		// The frigate and cruiser buttons take their width and left edge from the invasion ship
		// label, so these three buttons share one width and x position.
		frigateButton.setWidth(invasionShipButtonText.getWidth() + width / 25.6f);
		frigateButton.setX(invasionShipButtonText.getX() - width / 51.2f);
		
		cruiserButton.setWidth(invasionShipButtonText.getWidth() + width / 25.6f);
		cruiserButton.setX(invasionShipButtonText.getX() - width / 51.2f);
		
		// Label colors mirror the handler gates: red marks an action that the current level does
		// not allow.
		if (shipyardLevel > 0)
		{
			fighterButtonText.setColor(Color.WHITE);
			invasionShipButtonText.setColor(Color.WHITE);
			
			// Level 4 is the cap that UpgradeButtonClicked checks, so the upgrade label stops
			// showing a cost.
			if (shipyardLevel == 4)
			{
				//No more upgrades
				upgradeButtonText.setText("Shipyard Level Maxed");
				upgradeButtonText.setColor(Color.CYAN);
				upgradeButton.setWidth(upgradeButtonText.getWidth() + width / 25.6f);
				upgradeButton.setX(upgradeButtonText.getX() - width / 51.2f);
				frigateButtonText.setColor(Color.WHITE);
				cruiserButtonText.setColor(Color.WHITE);
			}
			else
			{
				//More upgrades left
				upgradeButtonText.setText("Upgrade Shipyard (Cost: " + Integer.toString(shipyardLevel * 500) + " Ore)");
				// The label now shows level times 500 ore, 1000 at level 2, so the button is refit
				// to the new label width.
				upgradeButton.setWidth(upgradeButtonText.getWidth() + width / 25.6f);
				upgradeButton.setX(upgradeButtonText.getX() - width / 51.2f);
				
				if (shipyardLevel < 2)
					frigateButtonText.setColor(Color.RED);
				else
					frigateButtonText.setColor(Color.WHITE);
				
				if (shipyardLevel < 3)
					cruiserButtonText.setColor(Color.RED);
				else
					cruiserButtonText.setColor(Color.WHITE);
			}
		}
		else
		{
			// At level 0 the label shows the fixed 200-ore build cost, and every ship label turns
			// red, since all four build handlers need level 1 or more.
			upgradeButtonText.setText("Build Shipyard (Cost: 200 Ore)");
			upgradeButton.setWidth(upgradeButtonText.getWidth() + width / 25.6f);
			upgradeButton.setX(upgradeButtonText.getX() - width / 51.2f);
			fighterButtonText.setColor(Color.RED);
			invasionShipButtonText.setColor(Color.RED);
			frigateButtonText.setColor(Color.RED);
			cruiserButtonText.setColor(Color.RED);
		}
		
		// Recentered after setText, because the label width changes with the new prefix and level.
		shipyardLevelText.setPosition(width / 2 - width / 9.142858f - shipyardLevelText.getWidth() / 2, height / 8.0f);
	}
	
	public void AdjustText()
	{
		
	}


	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY)
	{
		// The other IDs return true without acting, and any unknown ID returns false.
		switch(pMenuItem.getID())
		{
        case MENU_START:
            return true;
        case MENU_LOAD:
            // The scene switch is skipped when gameScene is null, which leaves this screen shown.
            if (activity.gameScene != null) activity.setCurrentScene(activity.gameScene);
            return true;
        case MENU_SETTINGS:
            return true;
        case MENU_CREDITS:
            return true;
        default:
            return false;
		}
	}
	
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
}
