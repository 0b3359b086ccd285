/*
 * A settings menu that lets the player tune accelerometer sensitivity on each axis and switch
 * sound and music. The constructor copies the current values from the shared MainActivity and its
 * game scene, then builds a panning background, a title and a column of text menu items. It also
 * adds four plus and minus sprites to a HUD that it puts on the camera. Those sprites step a
 * sensitivity value within 1 to 50, rebuild its label and write the value back to the game scene
 * as tenths. Menu taps go to onMenuItemClicked by item ID, and a separate text-entry dialog stores
 * typed text and can show it masked.
 */
package com.talvolor.conquestofthevoid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class SettingsScreen extends MenuScene implements
		MenuScene.IOnMenuItemClickListener {

	/**
	 * Item IDs read by onMenuItemClicked: Back carries MENU_START and the X label MENU_LOAD, while
	 * the Y label, sound and music items use the literals 5, 2 and 4 from the same ID space, so
	 * each ID must stay unique and match its case there.
	 */
	final int MENU_START = 0;
	final int MENU_LOAD = 1;
	final int MENU_SETTINGS = 2;
	final int MENU_CREDITS = 3;

	public EditText chatEditText;
	public TableLayout tableLayout;
	public Runnable textInput;
	private Text mText;
	/**
	 * Settings for the text-entry dialog; with mIsPassword true, setText shows asterisks in place
	 * of the characters.
	 */
	private String mTitle = "Password";
	private String mMessage = "Enter Password";
	private boolean mIsPassword = true;
	/**
	 * Holds the unmasked text last confirmed with OK; it fills the dialog's field the next time it
	 * opens.
	 */
	private String mValue;
	public boolean soundOn = true;
	public boolean musicOn = true;
	
	/**
	 * Field initializers run in order after super(), so activity must stay declared above width
	 * and height, which read from it.
	 */
	MainActivity activity = MainActivity.getSharedInstance();

	public HUD gameHUD = new HUD();
	
	int width = activity.width;
	int height = activity.height;
	
	/**
	 * Sensitivity in tenths of the game scene's value, so 31 here means 3.1 there; the constructor
	 * replaces these defaults.
	 */
	public int accelX = 31;
	public int accelY = 25;
	
	
	Sprite backImage;
	public IMenuItem sensitivityXButton;
	public IMenuItem sensitivityYButton;
	/**
	 * First positions of the X and Y labels, kept so a rebuilt label lands at the same top-left
	 * corner.
	 */
	public float x1;
	public float y1;
	public float x2;
	public float y2;
	
	public IMenuItem toggleSoundButton;
	public IMenuItem toggleMusicButton;

	/**
	 * These sprites sit on the HUD rather than in the menu, so their taps reach onAreaTouched and
	 * not onMenuItemClicked.
	 */
	public ButtonSprite minusButton1;
	public ButtonSprite plusButton1;
	public ButtonSprite minusButton2;
	public ButtonSprite plusButton2;
	
	public SettingsScreen() {
		super(MainActivity.getSharedInstance().mCamera);
		
		// The cast truncates toward zero, so a stored 2.57 becomes 25 and reads back as 2.5 after
		// the next step.
		accelX = (int) (activity.gameScene.accelSX*10f);
		accelY = (int) (activity.gameScene.accelSY*10f);
		soundOn = activity.soundEnabled;
		musicOn = activity.musicEnabled;

		/* Create the sprites and texts */
		backImage = activity.createBackImage();
		// Scales relative to a 1280x720 layout, so the image keeps its size at 1280 wide and
		// grows by half on a 1920-wide screen, as the pan below does.
		backImage.setWidth((backImage.getWidth()*width)/1280f);
		backImage.setHeight((backImage.getHeight()*height)/720f);
		this.attachChild(backImage);

		// Each leg lasts 50.5 seconds; on a 1280x720 screen the image pans 500 px left (1280/2.56)
		// and 500 px up (720/1.44), then returns.
		MoveXModifier movRight = new MoveXModifier(50.5f, 0, -width/2.56f);
		MoveXModifier movLeft = new MoveXModifier(50.5f, -width/2.56f, 0);

		MoveYModifier moveDown = new MoveYModifier(50.5f, 0,-height/1.44f);
		MoveYModifier moveUp = new MoveYModifier(50.5f, -height/1.44f, 0);

		// Two separate loops let the horizontal and vertical pans run at the same time on one
		// sprite.
		backImage.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(movRight, movLeft)));
		backImage.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(moveDown, moveUp)));

		/* Create the title text */
		final Text title = new Text(0, 0, activity.mFontLarge, "Conquest of the Void", activity.getVertexBufferObjectManager());
		// On a 720-high screen, 360 - 720/2.057143 puts the title about 10 px from the top.
		title.setPosition(width/2 - title.getWidth()/2, height/2 - height/2.057143f);
		this.attachChild(title);

		/* Create the menu items and add them */

		final IMenuItem backButton = new TextMenuItem(MENU_START, activity.mFont, "Back", activity.getVertexBufferObjectManager());
		// Items are spaced by height/7.2, which is 100 px at 720 high, so the centres run 160,
		// 260, 360, 460 and 560 for Back, X, Y, sound and music.
		backButton.setPosition(width/2 - backButton.getWidth()/2, (height/2 - height/7.2f) - backButton.getHeight()/2 - height/7.2f);
		backButton.setColor(Color.WHITE);
		this.addMenuItem(backButton);

		sensitivityXButton = new TextMenuItem(MENU_LOAD, activity.mFontMedium, "Accelerometer X Sensitivity: " + Integer.toString(accelX), activity.getVertexBufferObjectManager());
		sensitivityXButton.setPosition(width/2 - sensitivityXButton.getWidth()/2, height/2 - height/7.2f - sensitivityXButton.getHeight()/2);
		this.addMenuItem(sensitivityXButton);

		sensitivityYButton = new TextMenuItem(5, activity.mFontMedium, "Accelerometer Y Sensitivity: " + Integer.toString(accelY), activity.getVertexBufferObjectManager());
		sensitivityYButton.setPosition(width/2 - sensitivityYButton.getWidth()/2, (height/2 - height/7.2f) - sensitivityYButton.getHeight()/2 + height/7.2f);
		this.addMenuItem(sensitivityYButton);
		
		// Read after setPosition so the stored corners match the centred layout.
		x1 = sensitivityXButton.getX();
		y1 = sensitivityXButton.getY();
		x2 = sensitivityYButton.getX();
		y2 = sensitivityYButton.getY();
		
		toggleSoundButton = new TextMenuItem(2, activity.mFont, "Toggle Sound: " + getBooleanText(soundOn), activity.getVertexBufferObjectManager());
		toggleSoundButton.setPosition(width/2 - toggleSoundButton.getWidth()/2, (height/2 - height/7.2f) - toggleSoundButton.getHeight()/2 + height*2f/7.2f);
		this.addMenuItem(toggleSoundButton);
		
		toggleMusicButton = new TextMenuItem(4, activity.mFont, "Toggle Music: " + getBooleanText(musicOn), activity.getVertexBufferObjectManager());
		toggleMusicButton.setPosition(width/2 - toggleMusicButton.getWidth()/2, (height/2 - height/7.2f) - toggleMusicButton.getHeight()/2 + height*3f/7.2f);
		this.addMenuItem(toggleMusicButton);

		minusButton1 = new ButtonSprite(0,0,activity.regMinusButton, activity.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				// Only the finger lifting triggers a step, so each press changes the value by
				// exactly one.
				switch(pSceneTouchEvent.getAction())
				{
					case TouchEvent.ACTION_UP:
						MinusButtonClicked(1);
				}
				// Returning true for every action, including down and move, consumes the touch so
				// it does not fall through to what lies beneath.
				return true;
			}
		};

		plusButton1 = new ButtonSprite(0,0,activity.regPlusButton, activity.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				switch(pSceneTouchEvent.getAction())
				{
					case TouchEvent.ACTION_UP:
						PlusButtonClicked(1);
				}
				return true;
			}
		};
		minusButton2 = new ButtonSprite(0,0,activity.regMinusButton, activity.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				switch(pSceneTouchEvent.getAction())
				{
					case TouchEvent.ACTION_UP:
						MinusButtonClicked(2);
				}
				return true;
			}
		};

		plusButton2 = new ButtonSprite(0,0,activity.regPlusButton, activity.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				switch(pSceneTouchEvent.getAction())
				{
					case TouchEvent.ACTION_UP:
						PlusButtonClicked(2);
				}
				return true;
			}
		};
		
		// An empty Text with room for 100 characters, which setText fills with the entered or
		// masked value.
		mText = new Text(0, 0, activity.mFont, "", 100, activity.getVertexBufferObjectManager());
		this.attachChild(mText);
		this.setOnMenuItemClickListener(this);
		
		gameHUD.attachChild(plusButton1);
		gameHUD.attachChild(plusButton2);
		gameHUD.attachChild(minusButton1);
		gameHUD.attachChild(minusButton2);

		// Size is set before position because the offsets below read getWidth, which must already
		// be 50.
		plusButton1.setWidth(50);
		plusButton1.setHeight(50);
		plusButton1.setPosition(sensitivityXButton.getX()+sensitivityXButton.getWidth()+plusButton1.getWidth(), sensitivityXButton.getY());

		minusButton1.setWidth(50);
		minusButton1.setHeight(50);
		// The label's x minus 100 leaves the 50-wide minus sprite ending 50 px left of the label,
		// mirroring the 50 px gap the plus sprite keeps on the right.
		minusButton1.setPosition(sensitivityXButton.getX()-plusButton1.getWidth()*2f, sensitivityXButton.getY());

		plusButton2.setWidth(50);
		plusButton2.setHeight(50);
		plusButton2.setPosition(sensitivityYButton.getX()+sensitivityYButton.getWidth()+plusButton2.getWidth(), sensitivityYButton.getY());

		minusButton2.setWidth(50);
		minusButton2.setHeight(50);
		minusButton2.setPosition(sensitivityYButton.getX()-plusButton2.getWidth()*2f, sensitivityYButton.getY());

		gameHUD.registerTouchArea(plusButton1);
		gameHUD.registerTouchArea(minusButton1);

		gameHUD.registerTouchArea(plusButton2);
		gameHUD.registerTouchArea(minusButton2);
		
		// Making this the camera's HUD is what draws the four sprites and lets them receive
		// touches over the menu.
		activity.mCamera.setHUD(gameHUD);
	}
	
	
	/**
	 * `which` picks the axis: 1 for X and 2 for Y; other values do nothing.
	 */
	public void MinusButtonClicked(int which) {
		switch(which)
		{
		case 1:
			// The value drops only while above 1, so it never goes below 1, which is 0.1 in the
			// game scene.
			if (accelX > 1) {
				accelX--;
			}
			UpdateText();
			// The label is replaced rather than edited: the old item is detached and a new one
			// with the new number is placed at the saved corner, so it grows rightward from there
			// instead of re-centring.
			this.detachChild(sensitivityXButton);
			sensitivityXButton = new TextMenuItem(MENU_LOAD, activity.mFontMedium, "Accelerometer X Sensitivity: " + Integer.toString(accelX), activity.getVertexBufferObjectManager());
			sensitivityXButton.setPosition(x1, y1);
			this.addMenuItem(sensitivityXButton);
			// Dividing by 10f gives a float in tenths, for example 24 becomes 2.4, which the game
			// scene reads directly.
			activity.gameScene.accelSX = accelX/10f;
			break;
		case 2:
			if (accelY > 1) {
				accelY--;

			}
			UpdateText();
			this.detachChild(sensitivityYButton);
			sensitivityYButton = new TextMenuItem(5, activity.mFontMedium, "Accelerometer Y Sensitivity: " + Integer.toString(accelY), activity.getVertexBufferObjectManager());
			sensitivityYButton.setPosition(x2, y2);
			this.addMenuItem(sensitivityYButton);
			activity.gameScene.accelSY = accelY/10f;
			break;
		}
	}
	public void PlusButtonClicked(int which) {
		switch(which)
		{
		case 1:
			// The value rises only while below 50, capping the game scene value at 5.0.
			if (accelX < 50) {
				accelX++;
			}
			UpdateText();
			this.detachChild(sensitivityXButton);
			sensitivityXButton = new TextMenuItem(MENU_LOAD, activity.mFontMedium, "Accelerometer X Sensitivity: " + Integer.toString(accelX) + "  ", activity.getVertexBufferObjectManager());
			sensitivityXButton.setPosition(x1, y1);
			this.addMenuItem(sensitivityXButton);
			activity.gameScene.accelSX = accelX/10f;
			break;
		case 2:
			if (accelY < 50) {
				accelY ++;

			}
			UpdateText();
			this.detachChild(sensitivityYButton);
			sensitivityYButton = new TextMenuItem(5, activity.mFontMedium, "Accelerometer Y Sensitivity: " + Integer.toString(accelY) + "  ", activity.getVertexBufferObjectManager());
			sensitivityYButton.setPosition(x2, y2);
			this.addMenuItem(sensitivityYButton);
			activity.gameScene.accelSY = accelY/10f;
			break;
		}
	}
	
	

	public String getBooleanText(boolean b) {
		return b? "On" : "Off";
	}

	public void UpdateText()
	{
	}

	public void setText(String text) {
		mValue = text;
		// String.format pads 0 to the text's length with zeros, and the replace turns them into
		// stars, so "abc" gives "000" and then "***"; an empty value is shown as it is.
		String str = mIsPassword && text.length() > 0 ? String.format("%0" + text.length() + "d", 0).replace("0", "*") : text;
		mText.setText(str);
	}

	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		showTextInput();
	}

	/**
	 * Android dialogs must be built on the UI thread, so the whole dialog is wrapped in a Runnable
	 * and posted there instead of being built on the engine's thread.
	 */
	public void showTextInput() {
		textInput = new Runnable() {
			@Override
			public void run() {
				/* build the dialog on the base activity */
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);

				alert.setTitle(mTitle);
				alert.setMessage(mMessage);

				/* create an EditText control to add to the layout */
				final EditText editText = new EditText(activity);
				editText.setTextSize(20.0f);

				/* set value to our text field */
				editText.setText(mValue);
				editText.setGravity(Gravity.CENTER_HORIZONTAL);

				/* add our edittext to the dialog view */
				alert.setView(editText);

				/* this is the click handler for Ok */
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// OK stores the typed text through setText, which updates both mValue and
						// the on-screen text; Cancel leaves both unchanged.
						setText(editText.getText().toString());
					}
				});
				/* this is the click handler for Cancel */
				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {}
				});

				/* create the dialog */
				AlertDialog dialog = alert.create();

				/* show the keyboard */
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						// The field gets focus before the soft keyboard is requested, so the
						// keyboard's input goes to it.
						editText.requestFocus();

						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
					}
				});

				/* open the dialog */
				dialog.show();
			}
		};
		activity.runOnUiThread(textInput);
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		// Dispatch is by the ID each item was created with, not by which object was tapped, so
		// rebuilt sensitivity labels still reach the right case.
		switch(pMenuItem.getID()) {
			case MENU_START:
				activity.MenuToGame();
				return true;
			// The X and Y sensitivity labels only consume the click; changes come from the plus
			// and minus buttons.
			case MENU_LOAD:
			case 5:
				return true;
			case 2:
				activity.ToggleSound();
				// soundOn is flipped here next to the activity call rather than reread from
				// activity.soundEnabled, and the label follows that local flag.
				soundOn = !soundOn;
				if (!soundOn) {
					((TextMenuItem)toggleSoundButton).setText("Toggle Sound: Off");
				}
				else {
					((TextMenuItem)toggleSoundButton).setText("Toggle Sound: On");
				}
				return true;
			case MENU_CREDITS:
				return true;
			case 4:
				activity.ToggleMusic();
				musicOn = !musicOn;
				if (!musicOn) {
					((TextMenuItem)toggleMusicButton).setText("Toggle Music: Off");
				}
				else {
					((TextMenuItem)toggleMusicButton).setText("Toggle Music: On");
				}
				return true;

			// Returning false for an unknown ID tells the menu scene the click was not handled.
			default:
				return false;
		}
	}
}
