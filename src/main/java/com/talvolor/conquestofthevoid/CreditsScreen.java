/*
 * Shows the credits menu scene over a slowly panning background, with text lines centred on screen
 * and menu items whose clicks are routed by ID through onMenuItemClicked. The Back item returns to
 * whichever menu the caller recorded in parentMenu, and the music and sound items call the
 * activity's toggles and relabel themselves. A masked text field can also be filled through an
 * Android dialog: showTextInput builds it on the UI thread, and its OK button passes the entry to
 * setText, which stores the raw value and displays asterisks.
 */
package com.talvolor.conquestofthevoid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;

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
import org.andengine.util.color.Color;

public class CreditsScreen extends MenuScene implements MenuScene.IOnMenuItemClickListener{
	
    /**
     * These are the menu item IDs. Because they are final and set to constants, they count as
     * constant expressions, so the switch in onMenuItemClicked can use them as case labels; IDs 4
     * and 5 are written as bare numbers.
     */
    final int MENU_START = 0;
    final int MENU_LOAD = 1;
	final int MENU_SETTINGS = 2;
	final int MENU_CREDITS = 3; 
    private Text mText;
    private String mValue;
	private String mTitle = "Password";
	private String mMessage = "Enter Password";
	private boolean mIsPassword = true;
	/**
	 * The caller sets this before showing the scene: 0 makes Back go to the main menu, 1 to the
	 * in-game menu, and any other value leaves Back doing nothing.
	 */
	public int parentMenu;
	MainActivity activity;
	int width;
	int height;
	Sprite backImage;
	public Text instruction1;
	public Text instruction2;
	public Text instruction3;
	
	public EditText chatEditText;
	public Text instruction4;
	public Text instruction5;
	
	public IMenuItem toggleMusicButton;
	public IMenuItem toggleSoundButton;
	
	public Runnable textInput;
	public TableLayout tableLayout;
	/**
	 * These track the state this screen believes the activity is in; both start true, so the
	 * labels assume music and sound are on when the screen is built.
	 */
	public boolean soundOn = true;
	public boolean musicOn = true;
	
	public CreditsScreen(){
		super(MainActivity.getSharedInstance().mCamera);
		this.activity = MainActivity.getSharedInstance();
		this.width = activity.width;
		this.height = activity.height;
		
		backImage = activity.createBackImage();
		// Scales the background against a 1280x720 reference, as the pan below is. For example,
		// width 1920 makes the image 1.5 times as wide, and height 1080 1.5 times as tall.
		backImage.setWidth(backImage.getWidth() * width / 1280);
		backImage.setHeight(backImage.getHeight() * height / 720);
		this.attachChild(backImage);
		
		// Loops the background between its origin and a negative offset over 50.5 seconds each
		// way, 101 seconds a cycle; at 1280x720 both offsets come to -500. The X and Y loops have
		// equal durations and stay in step, so the image drifts along a diagonal and back.
		MoveXModifier movRight = new MoveXModifier(50.5f,0,-width/2.56f);
		MoveXModifier movLeft = new MoveXModifier(50.5f,-width/2.56f,0);
		MoveYModifier moveDown = new MoveYModifier(50.5f,0,-height/1.44f);
		MoveYModifier moveUp = new MoveYModifier(50.5f,-height/1.44f,0);
		backImage.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(movRight,movLeft)));
		backImage.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(moveDown,moveUp)));
		
		Text title = new Text(0,0,activity.mFontLarge,"Credits:",activity.getVertexBufferObjectManager());
		// Centres the title horizontally near the top; at height 720 its y is 360 - 350 = 10.
		title.setPosition(width/2 - title.getWidth()/2,height/2-height/2.057143f);
		this.attachChild(title);
		// The 500 is the Text's character capacity. Each credit line is centred on a fixed y: at
		// height 720 this line's centre is 360 - 100 - 50 = 210, and the next two sit at 345 and
		// 440.
		instruction1 = new Text(0,0,activity.mFont,"Programmed and Designed\n         by Sam Porter",500,activity.getVertexBufferObjectManager());
		instruction1.setPosition(width/2 - instruction1.getWidth()/2,height/2 - height/7.2f - instruction1.getHeight()/2 - height/14.4f);
		this.attachChild(instruction1);
		instruction1.setColor(Color.RED);
		instruction2 = new Text(0,0,activity.mFont," Planet graphics\nby Lee Carver",500,activity.getVertexBufferObjectManager());
		instruction2.setPosition(width/2 - instruction2.getWidth()/2,height/2 - height/7.2f - instruction2.getHeight()/2 + height/8.470589f);
		this.attachChild(instruction2);
		instruction2.setColor(new Color(50/255f,50/255f,1));
		instruction3 = new Text(0,0,activity.mFont,"Spaceship graphics by Nova",500,activity.getVertexBufferObjectManager());
		instruction3.setPosition(width/2 - instruction3.getWidth()/2,height/2 - height/7.2f - instruction3.getHeight()/2 + height/4f);
		this.attachChild(instruction3);
		instruction3.setColor(new Color(150/255f,150/255f,1));
		
		final IMenuItem startButton = new TextMenuItem(MENU_START, activity.mFont, "Start", activity.getVertexBufferObjectManager());
		startButton.setPosition(	width/2 - startButton.getWidth()/2,
									height/2 - height/7.2f - startButton.getHeight()/2 - height/7.2f);
		startButton.setColor(Color.WHITE);
		
		IMenuItem backButton = new TextMenuItem(MENU_LOAD, activity.mFont, "Back", activity.getVertexBufferObjectManager());
		// Places Back one button height above the bottom edge.
		backButton.setPosition(	width/2 - backButton.getWidth()/2,
				 				height - 2*backButton.getHeight());
		this.addMenuItem(backButton);
		
		toggleMusicButton = new TextMenuItem(MENU_SETTINGS, activity.mFont, "Toggle Music: On", activity.getVertexBufferObjectManager());
		toggleMusicButton.setPosition(	width/2 - toggleMusicButton.getWidth()/2,
				 					height/2 - height/7.2f - startButton.getHeight()/2 + height/7.2f);
		
		toggleSoundButton = new TextMenuItem(4, activity.mFont, "Toggle Sound: On", activity.getVertexBufferObjectManager());
		toggleSoundButton.setPosition(	width/2 - toggleSoundButton.getWidth()/2,
				 						height/2 - height/7.2f - toggleSoundButton.getHeight()/2 + height/3.6f);
		
		final IMenuItem instructionsButton = new TextMenuItem(5, activity.mFont, "Instructions", activity.getVertexBufferObjectManager());
		instructionsButton.setPosition(	width/2 - instructionsButton.getWidth()/2,
										height/2 - height/7.2f - instructionsButton.getHeight()/2 + height/2.4f);
		
		final IMenuItem creditsButton = new TextMenuItem(MENU_CREDITS, activity.mFont, "Credits", activity.getVertexBufferObjectManager());
		creditsButton.setPosition(	width/2 - creditsButton.getWidth()/2,
				 					height/2 - height/7.2f - creditsButton.getHeight()/2 + height/1.8f);
		
		// This starts as empty text at the origin and is filled by setText; it holds at most 100
		// characters.
		mText = new Text(0, 0, activity.mFont, "", 100, activity.getVertexBufferObjectManager());
		this.attachChild(mText);
		this.setOnMenuItemClickListener(this);
	}
    /**
     * Keeps the raw entry in mValue, which the dialog pre-fills next time, and shows one asterisk
     * per character when masking is on: for "abc" the format "%03d" of 0 gives "000", which
     * becomes "***". Empty text skips the masking and is shown as is.
     */
    public void setText(String text) {
		mValue = text;
		if (mIsPassword && text.length() > 0) {
			text = String.format("%0" + text.length() + "d", 0).replace("0", "*");
		}
		mText.setText(text);
	}
	
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		showTextInput();
	}
	
	public void showTextInput() {
		// Android dialog views must be built on the UI thread rather than the engine's thread, so
		// the whole dialog is wrapped in a Runnable handed to runOnUiThread.
		textInput = new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setTitle(mTitle);
				alert.setMessage(mMessage);
	
				// Set an EditText view to get user input
				final EditText editText = new EditText(activity);
				editText.setTextSize(20);
				editText.setText(mValue);
				editText.setGravity(Gravity.CENTER_HORIZONTAL);
				alert.setView(editText);
	
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						setText(editText.getText().toString());
					}
				});
	
				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
							// Canceled.
					}
				});
	
				final AlertDialog dialog = alert.create();
	
				// Show keyboard when dialog appears
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						editText.requestFocus();
						InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
					}
				});
	
				dialog.show();
		
			}
		};
		activity.runOnUiThread(textInput);
	}
	
	@Override
	public boolean onMenuItemClicked(MenuScene menuScene, IMenuItem menuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		switch (menuItem.getID()) {
			case MENU_START:
				// Builds a fresh setup menu on each click and stores it on the activity before
				// switching to it.
				activity.gameSetupMenu = new GameSetupMenu();
				activity.setCurrentScene(activity.gameSetupMenu);
				return true;
			case MENU_LOAD:
				if(parentMenu == 0) activity.setCurrentScene(activity.mainMenuScene);//we need to know who to go back to
				else if(parentMenu == 1) activity.setCurrentScene(activity.inGameMenuScene);
				return true;
			case MENU_CREDITS:
				return true;
			case 4:
				
				// The label follows this screen's own flag, flipped alongside the activity's
				// toggle; it is not read back from the activity.
				activity.ToggleSound();
				soundOn = !soundOn;
				if(!soundOn) ((TextMenuItem)toggleSoundButton).setText("Toggle Sound: Off");
				else ((TextMenuItem)toggleSoundButton).setText("Toggle Sound: On");
				return true;
			case 5:
				return true;
			case 2:
				activity.ToggleMusic();
				musicOn = !musicOn;
				if(!musicOn) ((TextMenuItem)toggleMusicButton).setText("Toggle Music: Off");
				else ((TextMenuItem)toggleMusicButton).setText("Toggle Music: On");
				return true;
			// Returning false leaves unknown IDs unhandled; each known ID returns true, even those
			// that do nothing.
			default:
				return false;
		}
	}
	
}
