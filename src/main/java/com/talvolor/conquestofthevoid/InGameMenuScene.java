/*
 * Runs a main menu with New, Continue, Settings, Instructions and Credits items over the same
 * drifting background, and starts the activity's music when built. Taps arrive in
 * onMenuItemClicked. Depending on the item, it builds a fresh GameSetupMenu or SettingsScreen,
 * resumes through activity.MenuToGame, or sets parentMenu to 1 on the activity's existing credits
 * or instructions screen and shows it. The text-entry path, showTextInput then setText, works as
 * in GameSetupMenu.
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
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;

public class InGameMenuScene extends MenuScene implements
        MenuScene.IOnMenuItemClickListener {

    /**
     * IDs 0..3, plus the literal 4 used for Instructions, are the values onMenuItemClicked
     * switches on.
     */
    final int MENU_START = 0;
    final int MENU_LOAD = MENU_START +1;
    final int MENU_SETTINGS = MENU_START +2;
    final int MENU_CREDITS = MENU_START + 3;

    public EditText chatEditText;
    public Runnable textInput;
    private Text mText;
    private String mValue;
    private String mTitle = "Password";
    private String mMessage = "Enter Password";
    private boolean mIsPassword = true;
    public TableLayout tableLayout;

    public boolean soundOn = true;
    public boolean musicOn = true;

    MainActivity activity;
    int width;
    int height;

    Sprite backImage;

    public IMenuItem settingsButton;
    public IMenuItem toggleSoundButton;


    public InGameMenuScene(){
        // MenuScene needs the camera, so the shared activity instance must exist first.
        super(MainActivity.getSharedInstance().mCamera);

        activity = MainActivity.getSharedInstance();
        setBackground(new Background(0.6274f, 0.09804f, 0));

        // Getting how large the screen is
        width = activity.width;
        height = activity.height;

        backImage = activity.createBackImage();
        backImage.setWidth(backImage.getWidth() * (width/1280f));
        backImage.setHeight(backImage.getHeight() * (height/720f));
        // Music starts each time a new InGameMenuScene is constructed, not each time the scene is
        // shown.
        activity.mMusic.play();

        attachChild(backImage);

        // Same 50.5 s diagonal loop as the setup menu: 500 px each way at 1280x720.
        MoveXModifier movRight = new MoveXModifier(50.5f, 0, -width/2.56f);
        MoveXModifier movLeft = new MoveXModifier(50.5f, -width/2.56f, 0);
        MoveYModifier moveDown = new MoveYModifier(50.5f, 0,  -height/1.44f);
        MoveYModifier moveUp = new MoveYModifier(50.5f, -height/1.44f, 0);

        backImage.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(movRight, movLeft)));
        backImage.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(moveDown, moveUp)));

        //create the title
        Text title = new Text(0, 0, activity.mFontLarge, "Conquest of the Void", activity.getVertexBufferObjectManager());
        title.setPosition(width / 2 - (title.getWidth() / 2), height / 2 - (height / 2.057143f));
        attachChild(title);

        // new game button opens the game setup menu
        final IMenuItem startButton = new TextMenuItem(MENU_START, activity.mFont, "New", activity.getVertexBufferObjectManager());
        // Five rows at steps of height/7.2 (100 px at 720): New, Continue, Settings, Instructions
        // and Credits are centred on y = 160, 260, 360, 460 and 560. Only New is set to white
        // here.
        startButton.setPosition(width/2-(startButton.getWidth()/2), height/2-(height/7.2f)-(startButton.getHeight()/2)-(height/7.2f));
        startButton.setColor(Color.WHITE);
        this.addMenuItem(startButton);

        // continue button
        final IMenuItem loadButton = new TextMenuItem(MENU_LOAD, activity.mFont, "Continue", activity.getVertexBufferObjectManager());
        loadButton.setPosition(width/2-(loadButton.getWidth()/2), height/2-(height/7.2f)-(startButton.getHeight()/2));
        this.addMenuItem(loadButton);

        // settings button
        settingsButton = new TextMenuItem(MENU_SETTINGS, activity.mFont, "Settings", activity.getVertexBufferObjectManager());
        settingsButton.setPosition(width/2-(settingsButton.getWidth()/2), height/2-(height/7.2f)-(startButton.getHeight()/2)+(height/7.2f));
        this.addMenuItem(settingsButton);

        // instructions button
        final IMenuItem instructionsButton = new TextMenuItem(4, activity.mFont, "Instructions", activity.getVertexBufferObjectManager());
        instructionsButton.setPosition(width/2-(instructionsButton.getWidth()/2), height/2-(height/7.2f)-(instructionsButton.getHeight()/2)+(height*2/7.2f));
        this.addMenuItem(instructionsButton);

        // credits button
        final IMenuItem creditsButton = new TextMenuItem(MENU_CREDITS, activity.mFont, "Credits", activity.getVertexBufferObjectManager());
        creditsButton.setPosition(width/2-(creditsButton.getWidth()/2), height/2-(height/7.2f)-(creditsButton.getHeight()/2)+(height*3/7.2f));
        this.addMenuItem(creditsButton);

        mText = new Text(0, 0, activity.mFont, "", 100, activity.getVertexBufferObjectManager());
        this.attachChild(mText);
        this.setOnMenuItemClickListener(this);

    }

    /**
     * Same masking as GameSetupMenu.setText: "ab" gives "%02d", then "00", then "**", and the raw
     * text stays in mValue.
     */
    public void setText(final String value) {
        mValue = value;

        if (mIsPassword && value.length() > 0) {
            String password = String.format("%0" + value.length() + "d", 0);
            password = password.replace("0", "*");

            mText.setText(password);
        } else {
            mText.setText(value);
        }
    }

    public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        showTextInput();
    }

    /**
     * Posted to the UI thread because Android dialogs must be created there.
     */
    public void showTextInput() {
        textInput = new Runnable() {
            @Override
            public void run() {
                // Create an alert dialog box
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);

                alert.setTitle(mTitle);
                alert.setMessage(mMessage);

                final EditText editText = new EditText(activity);
                editText.setTextSize(20.0f);
                editText.setText(mValue);
                editText.setGravity(Gravity.CENTER_HORIZONTAL);

                alert.setView(editText);

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    // OK writes back via setText; Cancel changes nothing.
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        // Set text to the value entered
                        setText(editText.getText().toString());
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        // Do nothing if cancel clicked.
                    }
                });

                AlertDialog dialog = alert.create();

                // Focus and the keyboard are requested after the dialog is shown, so the field is
                // already on screen.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        editText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                });

                dialog.show();
            }
        };
        activity.runOnUiThread(textInput);
    }

    /**
     *
     * @param pMenuScene
     * @param pMenuItem
     * @param pMenuItemLocalX
     *            the x coordinate where you clicked on the item
     * @param pMenuItemLocalY
     * @return whether the click was handled
     */
    public boolean onMenuItemClicked(MenuScene pMenuScene,
                                     IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {

        // New builds a fresh GameSetupMenu each time, so its values return to their defaults
        // (difficulty 2, 25 planets, 3 opponents), and its constructor installs the button HUD.
        // Settings likewise gets a new SettingsScreen, while Credits and Instructions reuse the
        // activity's existing screens. ID 5 leads to the same instructions screen as ID 4.
        switch (pMenuItem.getID()) {
            case MENU_START:
                activity.gameSetupMenu = new GameSetupMenu();
                activity.setCurrentScene(activity.gameSetupMenu);
                return true;

            case MENU_LOAD:
                activity.MenuToGame();
                return true;
            case MENU_SETTINGS:
                activity.settingsScreen = new SettingsScreen();
                activity.setCurrentScene(activity.settingsScreen);
                return true;
            case MENU_CREDITS:
                activity.creditsScreen.parentMenu = 1;
                activity.setCurrentScene(activity.creditsScreen);
                return true;
            case 4:
                activity.instructionScreen.parentMenu = 1;
                activity.setCurrentScene(activity.instructionScreen);
                return true;
            case 5:
                activity.instructionScreen.parentMenu = 1;
                activity.setCurrentScene(activity.instructionScreen);
                return true;
            default:
                return false;
        }
    }




}
