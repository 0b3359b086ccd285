/*
 * Builds the title menu: a background image scaled to the screen and panned diagonally by two
 * looping modifiers, a centred title, and five text items stacked in a column. onMenuItemClicked
 * dispatches clicks by item ID, either switching the activity's current scene or flipping the
 * music or sound flag and its label. showTextInput opens an Android dialog whose OK button feeds
 * setText. setText keeps the raw string in mValue and shows it in mText, masked while mIsPassword
 * is true. Screen size, fonts and scenes all come from the shared MainActivity instance.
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

public class MainMenuScene extends MenuScene implements MenuScene.IOnMenuItemClickListener
{
    /**
     * IDs chain from 0: start 0, load 1, settings 2, credits 3. The sound and instructions items
     * use the literals 4 and 5, so a new ID must avoid 0 through 5.
     */
    final int MENU_START = 0;
    final int MENU_LOAD = MENU_START + 1;
    final int MENU_SETTINGS = MENU_LOAD + 1;
    final int MENU_CREDITS = MENU_SETTINGS + 1;

    public IMenuItem toggleSoundButton;
    public IMenuItem toggleMusicButton;

    public EditText       chatEditText;
    private String       mTitle    = "Password";
    private String       mMessage  = "Enter Password";
    private boolean      mIsPassword   = true;
    public Runnable textInput;
    private String mValue;

    /**
     * Both flags start true to match the initial "On" labels and flip once per click.
     */
    public boolean soundOn = true;
    public boolean musicOn = true;

    Sprite backImage;
    public TableLayout tableLayout;

    MainActivity activity;
    int width;
    int height;

    private Text             mText;
    /**
     * Constructor. Creates the menu and all menu items
     */
    public MainMenuScene()
    {
        // MainActivity's shared instance must already hold its camera, size, fonts and scenes,
        // since the constructor reads them all.
        super(MainActivity.getSharedInstance().mCamera);
        activity = MainActivity.getSharedInstance();
        width = activity.width;
        height = activity.height;
        backImage = activity.createBackImage();
        // Scales by the screen size over the 1280x720 reference size: on a 1920-wide screen the
        // width grows by half, as the pan below does.
        backImage.setWidth(backImage.getWidth() * width / 1280f);
        // Same idea vertically against 720: a 1080-high screen makes the image 1.5 times taller.
        backImage.setHeight(backImage.getHeight() * height / 720f);
        attachChild(backImage);


        // Each leg lasts 50.5 seconds; on a 1280-wide screen the image slides from x 0 to -500 and
        // back.
        MoveXModifier movRight = new MoveXModifier(50.5f, 0, -width/2.56f);
        MoveXModifier movLeft = new MoveXModifier(50.5f, -width/2.56f, 0);

        // On a 720-high screen this also travels 500, to y -500, over the same leg length. The X
        // and Y loops are registered separately and keep in step, so the image drifts along a
        // diagonal.
        MoveYModifier moveDown = new MoveYModifier(50.5f, 0, -height/1.44f);
        MoveYModifier moveUp = new MoveYModifier(50.5f, -height/1.44f, 0);


        backImage.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(movRight, movLeft)));
        backImage.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(moveDown, moveUp)));

        final Text mainTitle = new Text(0, 0, activity.mFontLarge, "Conquest of the Void", activity.getVertexBufferObjectManager());
        // The title is centred horizontally with its top at height/2 - height/2.057143, which is
        // 360 - 350 = 10 on a 720-high screen.
        mainTitle.setPosition(width/2 - mainTitle.getWidth()/2, height/2 - height/2.057143f);
        attachChild(mainTitle);



        // Create the menu items and add them to the menu.
        final IMenuItem startButton = new TextMenuItem(MENU_START, activity.mFont, "Start",activity.getVertexBufferObjectManager());
        // Rows are centred on height/2 - height/4.8 plus steps of height/7.2. On a 720-high screen
        // that gives 210 for Start, then 310, 410, 510 and 610 for the items below.
        startButton.setPosition(width/2 - startButton.getWidth() / 2, (height/2 - height/4.8f)- startButton.getHeight() / 2);
        startButton.setColor(Color.WHITE);
        addMenuItem(startButton);
        toggleMusicButton = new TextMenuItem(MENU_SETTINGS, activity.mFont, "Toggle Music: On", activity.getVertexBufferObjectManager());
        toggleMusicButton.setPosition(width/2 - toggleMusicButton.getWidth() / 2, (height/2 - height/4.8f)- startButton.getHeight() / 2 + height/7.2f);
        addMenuItem(toggleMusicButton);
        toggleSoundButton = new TextMenuItem(4, activity.mFont, "Toggle Sound: On", activity.getVertexBufferObjectManager());
        toggleSoundButton.setPosition(width/2 - toggleSoundButton.getWidth() / 2, (height/2 - height/4.8f)- toggleSoundButton.getHeight() / 2 + height/3.6f);
        addMenuItem(toggleSoundButton);
        final IMenuItem instructionsButton = new TextMenuItem(5, activity.mFont, "Instructions", activity.getVertexBufferObjectManager());
        instructionsButton.setPosition(width/2 - instructionsButton.getWidth() / 2, (height/2 - height/4.8f)- instructionsButton.getHeight() / 2 + height/2.4f);
        addMenuItem(instructionsButton);
        final IMenuItem creditsButton = new TextMenuItem(MENU_CREDITS, activity.mFont, "Credits", activity.getVertexBufferObjectManager());
        creditsButton.setPosition(width/2 - creditsButton.getWidth() / 2, (height/2 - height/4.8f)- creditsButton.getHeight() / 2 + height/1.8f);
        addMenuItem(creditsButton);

        // Starts empty with room for up to 100 characters, which bounds what setText can display.
        mText = new Text(0, 0, activity.mFont, "", 100, activity.getVertexBufferObjectManager());
        attachChild(mText);
        setOnMenuItemClickListener(this);
    }
    /**
     * value must be non-null, and an empty value is shown unchanged.
     */
    public void setText(String value)
    {
        mValue = value;
        String text = value;
        if (mIsPassword && value.length() > 0)
        {
            // Builds a zero-padded number as wide as the value and swaps each 0 for *. For "abc"
            // the format is %03d, giving 000 and then ***.
            text = String.format("%0" + value.length() + "d", 0).replace("0", "*");
        }
        mText.setText(text);
    }

    /**
     * Opens an Android dialog box for text input.
     */
    public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        showTextInput();
        return;
    }
    public void showTextInput()
    {
        // The Runnable is posted to the Android UI thread because Android views must be built
        // there, not on AndEngine's own thread.
        textInput = new Runnable(){
            @Override
            public void run()
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(mTitle);
                alert.setMessage(mMessage);

                final EditText editText = new EditText(activity);
                editText.setTextSize(20);
                editText.setText(mValue);
                editText.setGravity(Gravity.CENTER_HORIZONTAL);

                alert.setView(editText);
                alert.setPositiveButton("OK",new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Only OK commits the text; Cancel leaves mValue and mText as they were.
                        setText(editText.getText().toString());
                    }
                });

                alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Canceled.
                    }
                });
                final AlertDialog dialog = alert.create();

                dialog.setOnShowListener(new DialogInterface.OnShowListener()
                {
                    @Override
                    public void onShow(DialogInterface dialog)
                    {
                        // Focus and the soft keyboard are requested once the dialog is on screen,
                        // so typing can start without an extra tap.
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
     * Handles clicks on the main menu items.
     */
    @Override
    public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        // Every listed case returns true to mark the click handled.
        switch(pMenuItem.getID()) {
            case MENU_START:

                // A fresh GameSetupMenu is made on every Start, so earlier setup choices are not
                // kept.
                activity.gameSetupMenu = new GameSetupMenu();

                activity.setCurrentScene(activity.gameSetupMenu);
                return true;
            case MENU_LOAD:
                // With no gameScene the menu stays put, but the click still counts as handled.
                if(activity.gameScene != null)
                {
                    activity.setCurrentScene(activity.gameScene);
                }
                return true;
            case MENU_SETTINGS:
                activity.ToggleMusic();
                musicOn = !musicOn;
                if(!musicOn)
                {
                    ((TextMenuItem)toggleMusicButton).setText("Toggle Music: Off");
                }
                else
                {
                    ((TextMenuItem)toggleMusicButton).setText("Toggle Music: On");
                }
                return true;
            case 4:
                activity.ToggleSound();
                soundOn = !soundOn;
                if(!soundOn)
                {
                    ((TextMenuItem)toggleSoundButton).setText("Toggle Sound: Off");
                }
                else
                {
                    ((TextMenuItem)toggleSoundButton).setText("Toggle Sound: On");
                }
                return true;
            case 5:
                activity.instructionScreen.parentMenu = MENU_START;
                activity.setCurrentScene(activity.instructionScreen);
                return true;
            case MENU_CREDITS:
                activity.creditsScreen.parentMenu = MENU_START;
                activity.setCurrentScene(activity.creditsScreen);
                return true;
            default:

                // Returning false tells MenuScene the click was not handled.
                return false;
        }
    }

}
