/*
 * Builds a menu scene that shows the game title and five blocks of play instructions over a slowly
 * panning background, with a Back item that returns to the scene chosen by parentMenu. The
 * constructor lays everything out from the activity's screen size, measured against a 1280x720
 * reference. Menu clicks reach onMenuItemClicked, which switches on item IDs to change scene, or
 * to toggle music and sound through the activity while keeping the toggle labels in step. A
 * separate path, showTextInput, posts a password dialog to the Android UI thread; its OK button
 * feeds setText, which stores the value and shows it masked in mText.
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

public class InstructionScreen extends MenuScene implements MenuScene.IOnMenuItemClickListener {
    /**
     * Item IDs matched in onMenuItemClicked; MENU_LOAD is the ID given to the Back item, while the
     * sound and instructions items use the bare IDs 4 and 5.
     */
    final int MENU_START = 0;
    final int MENU_LOAD = 1;
    final int MENU_SETTINGS = 2;
    final int MENU_CREDITS = 3;
    /**
     * Title, prompt and masking mode for the input dialog; mValue keeps the last confirmed input
     * and prefills the next dialog.
     */
    private String mTitle = "Password";
    private String mMessage = "Enter Password";
    private boolean mIsPassword = true;
    private String mValue;
    private Text mText;
    public Runnable textInput;
    public EditText chatEditText;
    MainActivity activity;
    public IMenuItem toggleSoundButton;
    public IMenuItem toggleMusicButton;
    public TableLayout tableLayout;
    Sprite backImage;
    public Text instruction1, instruction2, instruction3, instruction4, instruction5;

    /**
     * Copied from the activity once in the constructor, so the layout is not recomputed
     * afterwards.
     */
    int width, height;

    /**
     * Chooses where Back goes: 0 is the main menu, 1 the in-game menu, and any other value leaves
     * the scene unchanged.
     */
    public int parentMenu;

    /**
     * Track this scene's view of audio state only for the toggle labels; both start true and flip
     * on each toggle, without being read back from the activity.
     */
    public boolean soundOn = true;
    public boolean musicOn = true;

    public InstructionScreen() {
        super(MainActivity.getSharedInstance().mCamera);
        activity = MainActivity.getSharedInstance();

        width = activity.width;
        height = activity.height;

        backImage = activity.createBackImage();

        // Scales the background against a 1280x720 layout. On a 1920x1080 screen both factors are
        // 1.5, as for the pan below; at 1280x720 it keeps its size.
        backImage.setWidth(backImage.getWidth()*width/1280);
        backImage.setHeight(backImage.getHeight()*height/720);

        attachChild(backImage);

        // At 1280x720 the pan covers 1280/2.56 = 500 px left and 720/1.44 = 500 px up, each leg
        // taking 50.5 s before returning to the origin.
        MoveXModifier movRight = new MoveXModifier(50.5f, 0f, -width/2.56f);
        MoveXModifier movLeft = new MoveXModifier(50.5f, -width/2.56f, 0f);
        MoveYModifier moveDown = new MoveYModifier(50.5f, 0f, -height/1.44f);
        MoveYModifier moveUp = new MoveYModifier(50.5f, -height/1.44f, 0f);
        // Both loops have the same 101 s period, so the X and Y moves stay in phase and the image
        // drifts diagonally out and back.
        backImage.registerEntityModifier(new LoopEntityModifier(
                new SequenceEntityModifier(movRight, movLeft)));
        backImage.registerEntityModifier(new LoopEntityModifier(
                new SequenceEntityModifier(moveDown, moveUp)));

        Text title = new Text(0, 0, activity.mFontLarge, "Conquest of the Void", activity.getVertexBufferObjectManager());
        // At 720 high this gives 360 - 350 = 10, placing the title near the top edge, centred
        // horizontally on its measured width.
        title.setPosition(width/2 - title.getWidth()/2, height/2 - height/2.057143f);
        attachChild(title);

        // The 500 is the text's character capacity, not a width in pixels.
        instruction1 = new Text(0, 0, activity.mFontSmall, "Tilt your device to move your view around the map!", 500, activity.getVertexBufferObjectManager());
        // Each block is centred vertically on its own height; at 720 high the centres fall at 210,
        // 260, 335, 410 and 485, stepping down the screen.
        instruction1.setPosition(width/2 - instruction1.getWidth()/2, height/2 - height/7.2f - instruction1.getHeight()/2 - height/14.4f);
        attachChild(instruction1);
        instruction1.setColor(Color.RED);

        instruction2 = new Text(0, 0, activity.mFontSmall, "Click on a planet to select it, and see its ore and plasma production and who owns it.\n If you own the planet, you can also access its shipyard by tapping the Shipyard button.", 500, activity.getVertexBufferObjectManager());
        instruction2.setPosition(width/2 - instruction2.getWidth()/2, height/2 - height/7.2f - instruction2.getHeight()/2);
        attachChild(instruction2);
        instruction2.setColor(Color.RED);

        instruction3 = new Text(0, 0, activity.mFontSmall, "From the shipyard screen you can upgrade that planet's shipyard, or construct ships. \n                           The level of the shipyard decides what ships you can make.", 500, activity.getVertexBufferObjectManager());
        instruction3.setPosition(width/2 - instruction3.getWidth()/2, height/2 - height/7.2f - instruction3.getHeight()/2 + height/9.6f);
        attachChild(instruction3);
        instruction3.setColor(Color.RED);

        instruction4 = new Text(0, 0, activity.mFontSmall, "               Build invasion ships to conquer new planets. \nTo select a ship, tap it. To deselect a selected ship, tap it again. \n       To order it to move, click on an empty spot in space.", 500, activity.getVertexBufferObjectManager());
        instruction4.setPosition(width/2 - instruction4.getWidth()/2, height/2 - height/7.2f - instruction4.getHeight()/2 + 1.5f*height/7.2f);
        attachChild(instruction4);
        instruction4.setColor(Color.RED);

        instruction5 = new Text(0, 0, activity.mFontSmall, "\nTo command an invasion ship to conquer a planet, tap a planet that you do not already own.\n                  To order your selected ships to attack another ship, tap the enemy ship.\n\n               To select all military units, tap with three fingers and hold for a second.\n                        To deselect all units, tap with two fingers and hold for a second.", 500, activity.getVertexBufferObjectManager());
        instruction5.setPosition(width/2 - instruction5.getWidth()/2, height/2 - height/7.2f - instruction5.getHeight()/2 + height/3.2f);
        attachChild(instruction5);
        instruction5.setColor(Color.RED);

        IMenuItem startButton = new TextMenuItem(MENU_START, activity.mFont, "Start", activity.getVertexBufferObjectManager());
        // At 720 high this centres the item at 360 - 100 - 100 = 160.
        startButton.setPosition(width/2 - startButton.getWidth()/2, height/2 - height/7.2f - startButton.getHeight()/2 - height/7.2f);
        startButton.setColor(Color.WHITE);

        IMenuItem backButton = new TextMenuItem(MENU_LOAD, activity.mFont, "Back", activity.getVertexBufferObjectManager());
        // Places Back near the bottom edge: its top is two button heights above the screen edge.
        backButton.setPosition(width/2 - backButton.getWidth()/2, height - backButton.getHeight()*2);
        addMenuItem(backButton);

        toggleMusicButton = new TextMenuItem(MENU_SETTINGS, activity.mFont, "Toggle Music: On", activity.getVertexBufferObjectManager());
        toggleMusicButton.setPosition(width/2 - toggleMusicButton.getWidth()/2, height/2 - height/7.2f - startButton.getHeight()/2 + height/7.2f);

        // The literal ID 4 is what onMenuItemClicked maps to the sound toggle.
        toggleSoundButton = new TextMenuItem(4, activity.mFont, "Toggle Sound: On", activity.getVertexBufferObjectManager());
        toggleSoundButton.setPosition(width/2 - toggleSoundButton.getWidth()/2, height/2 - height/7.2f - toggleSoundButton.getHeight()/2 + height*2f/7.2f);

        IMenuItem instructionsButton = new TextMenuItem(5, activity.mFont, "Instructions", activity.getVertexBufferObjectManager());
        instructionsButton.setPosition(width/2 - instructionsButton.getWidth()/2, height/2 - height/7.2f - instructionsButton.getHeight()/2 + height*3f/7.2f);

        IMenuItem creditsButton = new TextMenuItem(MENU_CREDITS, activity.mFont, "Credits", activity.getVertexBufferObjectManager());
        creditsButton.setPosition(width/2 - creditsButton.getWidth()/2, height/2 - height/7.2f - creditsButton.getHeight()/2 + height*4f/7.2f);

        // Shows the masked dialog input; it starts empty at the origin and can hold up to 100
        // characters.
        mText = new Text(0, 0, activity.mFont, "", 100, activity.getVertexBufferObjectManager());
        attachChild(mText);
        setOnMenuItemClickListener(this);


    }

    /**
     * Stores the raw value for the next dialog prefill and displays it masked when mIsPassword is
     * set; text must not be null, since its length is read.
     */
    public void setText(final String text) {
        mValue = text;

        // In password mode, show one asterisk per character
        String str = mIsPassword && text.length() > 0 ? String.format("%0" + text.length() + "d", 0).replace("0", "*") : text;

        mText.setText(str);
    }

    /**
     * Opens the same input dialog as showTextInput; the touch position is ignored.
     */
    public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        showTextInput();
    }

    public void showTextInput() {
        // Dialog work is wrapped in a Runnable and handed to runOnUiThread, because Android views
        // and dialogs must be built on the UI thread rather than on the caller's thread.
        textInput = new Runnable() {
            public void run() {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);

                alert.setTitle(mTitle);
                alert.setMessage(mMessage);

                // Set an EditText view to get user input
                final EditText editText = new EditText(activity);
                editText.setTextSize(20f);
                // Prefills the field with the last confirmed value, so reopening the dialog shows
                // it unmasked for editing.
                editText.setText(mValue);
                editText.setGravity(Gravity.CENTER_HORIZONTAL );
                alert.setView(editText);

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Only OK commits input; Cancel leaves mValue and mText as they were.
                        setText(editText.getText().toString());
                    }

                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });

                AlertDialog dialog = alert.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Runs once the dialog is visible, so the field can take focus and the
                        // soft keyboard is requested for a shown view.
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
    public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
        // Returns true for every known ID, including those that do nothing, so the click counts as
        // handled; only unknown IDs return false.
        boolean flag = true;
        switch(pMenuItem.getID()) {
            case MENU_START:
                // A fresh GameSetupMenu is built on each Start, so setup does not carry over from
                // an earlier visit.
                activity.gameSetupMenu = new GameSetupMenu();
                activity.setCurrentScene(activity.gameSetupMenu);
                break;
            case MENU_SETTINGS:
                // The label follows the local musicOn flag, which flips alongside this call, so it
                // stays correct only if this screen is the only place music is toggled.
                activity.ToggleMusic();

                musicOn = !musicOn;

                if(!musicOn)
                {
                    ((TextMenuItem)toggleMusicButton).setText("Toggle Music: Off");
                }
                else{
                    ((TextMenuItem)toggleMusicButton).setText("Toggle Music: On");
                }
                break;
            case MENU_CREDITS:
                // Credits and ID 5 are consumed without any action.
                break;
            case MENU_LOAD:
                // With parentMenu 0 Back returns to the main menu, with 1 to the in-game menu.
                if(parentMenu == 0) {
                    activity.setCurrentScene(activity.mainMenuScene);
                }
                else if(parentMenu == 1)
                {
                    activity.setCurrentScene(activity.inGameMenuScene);
                }
                break;

            case 4:
                // Mirrors the music case: the activity toggles sound, and the label follows the
                // local soundOn flag.
                activity.ToggleSound();

                soundOn = !soundOn;

                if(!soundOn)
                {
                    ((TextMenuItem)toggleSoundButton).setText("Toggle Sound: Off");
                }
                else{
                    ((TextMenuItem)toggleSoundButton).setText("Toggle Sound: On");
                }
                break;
            case 5:
                break;

            default:
                // Unknown IDs report the click as unhandled.
                flag = false;
                break;

        }
        return flag;
    }
}
