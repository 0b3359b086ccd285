/*
 * Runs the pre-game setup screen, where the player picks AI difficulty, planet count and opponent
 * count before a match. The constructor builds a drifting background, a title, a "Start!" menu
 * item and three value labels, and it puts six plus/minus buttons on a camera HUD. Those buttons
 * call MinusButtonClicked and PlusButtonClicked, which clamp the shared int fields and then call
 * UpdateText to rebuild and re-centre the labels. Choosing Start removes the HUD, replaces any
 * GameScene already held by the activity and passes the three current values to a new one. A
 * separate text-entry path, showTextInput then setText, writes masked text into a label at the
 * top-left corner.
 */
package com.talvolor.conquestofthevoid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;

import org.andengine.engine.camera.hud.HUD;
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
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.color.Color;

public class GameSetupMenu extends MenuScene implements
        MenuScene.IOnMenuItemClickListener {

    /**
     * Item IDs compared against pMenuItem.getID() in onMenuItemClicked; in this scene only
     * MENU_START is given to an item.
     */
    final int MENU_START = 0;
    final int MENU_LOAD = MENU_START +1;
    final int MENU_SETTINGS = MENU_START +2;
    final int MENU_CREDITS = MENU_START + 3;

    public EditText chatEditText;
    public Runnable textInput;
    /**
     * Shows the text passed to setText, with one asterisk per character while mIsPassword is true.
     */
    private Text mText;
    /**
     * Holds the unmasked text, so the dialog can be reopened pre-filled with it.
     */
    private String mValue;
    private String mTitle = "Password";
    private String mMessage = "Enter Password";
    private boolean mIsPassword = true;
    public TableLayout tableLayout;

    /**
     * Setup values passed to GameScene on Start. The buttons keep AIDifficulty in 0..5 (default 2,
     * shown as "Normal"), numberOfPlanets in 4..60 and opponentNumber in 1..3.
     */
    public int AIDifficulty = 2;
    public int numberOfPlanets = 25;
    public int opponentNumber = 3;
    public int planetDistance = 30;

    MainActivity activity;
    /**
     * Screen size copied from the activity; every position below is a fraction of these, so the
     * layout scales with the device.
     */
    int width;
    int height;

    Sprite backImage;

    public HUD gameHUD;

    BitmapTextureAtlas mFontTexture;
    Font mFont;

    public Text difficultyText;
    public Text planetsText;
    public Text opponentsText;

    /**
     * The buttons for row n (1 difficulty, 2 planets, 3 opponents) pass n to MinusButtonClicked or
     * PlusButtonClicked.
     */
    public ButtonSprite minusButton1, minusButton2, minusButton3, plusButton1, plusButton2, plusButton3;


    public GameSetupMenu(){
        // MenuScene needs the camera, so the shared activity instance must already exist before
        // any GameSetupMenu is built.
        super(MainActivity.getSharedInstance().mCamera);

        activity = MainActivity.getSharedInstance();
        setBackground(new Background(0.6274f, 0.09804f, 0));

        // Getting how large the screen is
        width = activity.width;
        height = activity.height;

        backImage = activity.createBackImage();
        // Scales the image by the ratio of the screen to a 1280x720 layout; for example, a
        // 1920x1080 screen makes it 1.5 times larger in each direction.
        backImage.setWidth(backImage.getWidth() * (width/1280f));
        backImage.setHeight(backImage.getHeight() * (height/720f));
        gameHUD = new HUD();
        // A 256x256 atlas and a 32 px bold black font; the labels below draw with activity.mFont
        // instead.
        mFontTexture = new BitmapTextureAtlas(activity.getTextureManager(),256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mFont = new Font( activity.getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD),
                32, true, Color.BLACK);

        attachChild(backImage);

        // Each leg lasts 50.5 seconds. At 1280x720, -width/2.56 and -height/1.44 are both -500.
        // The X and Y loops have equal periods and start together, so the image slides diagonally
        // to (-500, -500) and back, forever.
        MoveXModifier movRight = new MoveXModifier(50.5f, 0, -width/2.56f);
        MoveXModifier movLeft = new MoveXModifier(50.5f, -width/2.56f, 0);
        MoveYModifier moveDown = new MoveYModifier(50.5f, 0,  -height/1.44f);
        MoveYModifier moveUp = new MoveYModifier(50.5f, -height/1.44f, 0);

        backImage.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(movRight, movLeft)));
        backImage.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(moveDown, moveUp)));

        //create the title
        Text title = new Text(0, 0, activity.mFontLarge, "Conquest of the Void", activity.getVertexBufferObjectManager());
        // At a height of 720, height/2.057143 is about 350, so the title's top sits about 10 px
        // below the top edge; the x term centres it.
        title.setPosition(width/2-(title.getWidth()/2), height/2-(height/2.057143f));
        attachChild(title);

        // start button signifies starting the game
        final IMenuItem startButton = new TextMenuItem(MENU_START, activity.mFont, "Start!", activity.getVertexBufferObjectManager());
        // Rows are spaced height/7.2 apart, which is 100 px at 720. Start is centred on y = 260,
        // and the difficulty, planets and opponents rows add 1, 2 and 3 steps (360, 460, 560).
        startButton.setPosition(width/2-(startButton.getWidth()/2), height/2-(height/7.2f)-(startButton.getHeight()/2));
        startButton.setColor(Color.WHITE);
        this.addMenuItem(startButton);

        // The 100 is the label's character capacity.
        difficultyText = new Text(0, 0, activity.mFont, "Difficulty: " + GetDifficultyString(AIDifficulty), 100, activity.getVertexBufferObjectManager());
        difficultyText.setPosition(width/2-(difficultyText.getWidth()/2), height/2-(height/7.2f)-(startButton.getHeight()/2)+(height/7.2f));
        attachChild(difficultyText);

        planetsText = new Text(0, 0, activity.mFont, "Number of Planets: " + Integer.toString(numberOfPlanets), 100, activity.getVertexBufferObjectManager());
        planetsText.setPosition(width/2-(planetsText.getWidth()/2), height/2-(height/7.2f)-(startButton.getHeight()/2)+(height*2/7.2f));
        attachChild(planetsText);

        opponentsText = new Text(0, 0, activity.mFont, "Opponents: " + Integer.toString(opponentNumber), 100, activity.getVertexBufferObjectManager());
        opponentsText.setPosition(width/2-(opponentsText.getWidth()/2), height/2-(height/7.2f)-(opponentsText.getHeight()/2)+(height*3/7.2f));
        attachChild(opponentsText);

        // minus and plus buttons for the 3 changeable variables
        minusButton1 = new ButtonSprite(0, 0, activity.regMinusButton, activity.getVertexBufferObjectManager()) { @Override
        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
            if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
                MinusButtonClicked(1);
            }
            return true; } };

        minusButton2 = new ButtonSprite(0, 0, activity.regMinusButton, activity.getVertexBufferObjectManager()) { @Override
        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
            if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
                MinusButtonClicked(2);
            }
            return true; } };

        minusButton3 = new ButtonSprite(0, 0, activity.regMinusButton, activity.getVertexBufferObjectManager()) { @Override
        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
            if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
                MinusButtonClicked(3);
            }
            return true; } };

        plusButton1 = new ButtonSprite(0, 0, activity.regPlusButton, activity.getVertexBufferObjectManager()) { @Override
        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
            if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
                PlusButtonClicked(1);
            }
            return true; } };

        plusButton2 = new ButtonSprite(0, 0, activity.regPlusButton, activity.getVertexBufferObjectManager()) { @Override
        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
            if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
                PlusButtonClicked(2);
            }
            return true; } };

        plusButton3 = new ButtonSprite(0, 0, activity.regPlusButton, activity.getVertexBufferObjectManager()) { @Override
        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
            if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
                PlusButtonClicked(3);
            }
            return true; } };

        // The buttons live on the HUD rather than the scene, so they draw over it at fixed screen
        // positions; they receive touches only because they are also registered as HUD touch areas
        // below.
        gameHUD.attachChild(plusButton1);
        gameHUD.attachChild(plusButton2);
        gameHUD.attachChild(plusButton3);

        gameHUD.attachChild(minusButton1);
        gameHUD.attachChild(minusButton2);
        gameHUD.attachChild(minusButton3);

        plusButton1.setWidth(50);
        plusButton1.setHeight(50);
        // Every button is 50x50. The plus button starts one button width (50) past the label's
        // right edge. The minus button starts 100 before the label's left edge, so it ends 50
        // before the text, leaving a 50 px gap on each side. Row 3 reads plusButton2's width,
        // which is also 50.
        plusButton1.setPosition(difficultyText.getX() + difficultyText.getWidth() + plusButton1.getWidth(),difficultyText.getY());
        minusButton1.setWidth(50);
        minusButton1.setHeight(50);
        minusButton1.setPosition(difficultyText.getX() - plusButton1.getWidth() * 2,difficultyText.getY());

        plusButton2.setWidth(50);
        plusButton2.setHeight(50);
        plusButton2.setPosition(planetsText.getX() + planetsText.getWidth() +plusButton2.getWidth(),planetsText.getY());
        minusButton2.setWidth(50);
        minusButton2.setHeight(50);
        minusButton2.setPosition(planetsText.getX() - plusButton2.getWidth() * 2,planetsText.getY());

        plusButton3.setWidth(50);
        plusButton3.setHeight(50);
        plusButton3.setPosition(opponentsText.getX() + opponentsText.getWidth() + plusButton2.getWidth(),opponentsText.getY());
        minusButton3.setWidth(50);
        minusButton3.setHeight(50);
        minusButton3.setPosition(opponentsText.getX() - plusButton2.getWidth() * 2,opponentsText.getY());


        gameHUD.registerTouchArea(plusButton1);
        gameHUD.registerTouchArea(minusButton1);
        gameHUD.registerTouchArea(plusButton2);
        gameHUD.registerTouchArea(minusButton2);
        gameHUD.registerTouchArea(plusButton3);
        gameHUD.registerTouchArea(minusButton3);


        // Replaces the camera's HUD so the buttons show while this scene is current;
        // onMenuItemClicked clears it again on Start.
        activity.mCamera.setHUD(gameHUD);

        // Starts empty; setText fills it.
        mText = new Text(0, 0, activity.mFont, "", 100, activity.getVertexBufferObjectManager());
        this.attachChild(mText);
        // Routes taps on menu items to onMenuItemClicked below.
        this.setOnMenuItemClickListener(this);

    }

    /**
     * Lowers the value for row 1, 2 or 3 unless it is already at its floor (0, 4 or 1), then
     * refreshes the labels either way; any other number does nothing. For example, numberOfPlanets
     * at 4 stays 4.
     */
    public void MinusButtonClicked(int buttonNumber){
        switch (buttonNumber){
            case 1:
                if(AIDifficulty>0){
                    AIDifficulty--;
                }
                UpdateText();
                break;
            case 2:
                if(numberOfPlanets>4){
                    numberOfPlanets--;
                }
                UpdateText();
                break;
            case 3:
                if(opponentNumber>1){
                    opponentNumber--;
                }
                UpdateText();
                break;
        }
    }
    /**
     * Raises the value for row 1, 2 or 3 unless it is already at its ceiling (5, 60 or 3), then
     * refreshes the labels. Because opponentNumber starts at 3, its plus button has no effect
     * until minus has been pressed.
     */
    public void PlusButtonClicked(int buttonNumber){
        switch (buttonNumber){
            case 1:
                if(AIDifficulty<5){
                    AIDifficulty++;
                }
                UpdateText();
                break;
            case 2:
                if(numberOfPlanets<60){
                    numberOfPlanets++;
                }
                UpdateText();
                break;
            case 3:
                if(opponentNumber<3){
                    opponentNumber++;
                }
                UpdateText();
                break;
        }
    }


    /**
     * Rebuilds all three labels with fresh Text objects and recentres each on its new width. Each
     * row's buttons are then moved to follow its label.
     */
    public void UpdateText(){
        // The old labels are detached first, so only the rebuilt ones are drawn; the fields then
        // point to the new objects.
        detachChild(difficultyText);
        detachChild(planetsText);
        detachChild(opponentsText);
        // A new Text is measured for its new string, and the centring and the button positions
        // read that width. Going from "Normal" to "Super Impossible" widens the label, so its x
        // moves left and the plus button moves right.
        difficultyText = new Text(0, 0, activity.mFont, "Difficulty: " + GetDifficultyString(AIDifficulty), 100, activity.getVertexBufferObjectManager());
        difficultyText.setPosition(width/2-(difficultyText.getWidth()/2), height/2-(height/7.2f)-(difficultyText.getHeight()/2)+(height/7.2f));
        this.attachChild(difficultyText);
        minusButton1.setPosition(difficultyText.getX() - plusButton1.getWidth() * 2,difficultyText.getY());
        plusButton1.setPosition(difficultyText.getX() + difficultyText.getWidth() + plusButton1.getWidth(),difficultyText.getY());

        planetsText = new Text(0, 0, activity.mFont, "Number of Planets: " + Integer.toString(numberOfPlanets), 100, activity.getVertexBufferObjectManager());
        planetsText.setPosition(width/2-(planetsText.getWidth()/2), height/2-(height/7.2f)-(difficultyText.getHeight()/2)+(height*2/7.2f));
        this.attachChild(planetsText);
        minusButton2.setPosition(planetsText.getX() - plusButton2.getWidth() * 2,planetsText.getY());
        plusButton2.setPosition(planetsText.getX() + planetsText.getWidth() + plusButton2.getWidth(),planetsText.getY());

        opponentsText = new Text(0, 0, activity.mFont, "Opponents: " + Integer.toString(opponentNumber), 100, activity.getVertexBufferObjectManager());
        opponentsText.setPosition(width/2-(opponentsText.getWidth()/2), height/2-(height/7.2f)-(opponentsText.getHeight()/2)+(height*3/7.2f));
        this.attachChild(opponentsText);
        minusButton3.setPosition(opponentsText.getX() - plusButton2.getWidth() * 2,opponentsText.getY());
        plusButton3.setPosition(opponentsText.getX() + opponentsText.getWidth() + plusButton2.getWidth(),opponentsText.getY());
    }

    /**
     * Maps 0..5 to a display name; any other value gives an empty string, which the button clamps
     * keep from happening.
     */
    public String GetDifficultyString(int difficulty){
        String difficultyName = "";
        switch(difficulty){
            case 0:
                difficultyName = "Very Easy";
                break;
            case 1:
                difficultyName = "Easy";
                break;
            case 2:
                difficultyName = "Normal";
                break;
            case 3:
                difficultyName = "Hard";
                break;
            case 4:
                difficultyName = "Very Hard";
                break;
            case 5:
                difficultyName = "Super Impossible";
                break;
        }
        return difficultyName;
    }

    /**
     * Stores the raw value in mValue and shows it, or, with mIsPassword set, one asterisk per
     * character. For "abc" the format is "%03d", which gives "000", and each 0 becomes *, which
     * gives "***". An empty value skips the masking and shows an empty label.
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

    /**
     * Ignores its arguments and opens the text dialog.
     */
    public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        showTextInput();
    }

    public void showTextInput() {
        // Android dialogs must be built and shown on the UI thread, while this method may be
        // called from engine callbacks. The whole dialog setup is therefore wrapped in a Runnable
        // and posted with runOnUiThread.
        textInput = new Runnable() {
            @Override
            public void run() {
                // Create an alert dialog box
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);

                alert.setTitle(mTitle);
                alert.setMessage(mMessage);

                final EditText editText = new EditText(activity);
                editText.setTextSize(20.0f);
                // Pre-fills the field with the last accepted value, unmasked.
                editText.setText(mValue);
                editText.setGravity(Gravity.CENTER_HORIZONTAL);

                alert.setView(editText);

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    // Only OK writes back through setText; Cancel leaves mValue and the label
                    // unchanged.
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

                // Focus and the soft keyboard are requested in onShow, once the dialog is on
                // screen, so the EditText can take focus first.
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

        // Only Start has an item here. Its branch clears the HUD so the plus/minus buttons vanish.
        // It then detaches and disposes any previous GameScene before building a new one from the
        // three setup values, so activity.gameScene holds one game at a time. The other named IDs
        // report the tap as handled without acting, and unknown IDs return false.
        switch (pMenuItem.getID()) {
            case MENU_START:
                activity.mCamera.setHUD(null);

                if(activity.gameScene != null){
                    activity.gameScene.detach();
                    activity.gameScene.dispose();
                    activity.gameScene = null;
                }
                activity.gameScene = new GameScene(AIDifficulty, numberOfPlanets,opponentNumber);
                activity.setCurrentScene(activity.gameScene);
                return true;

            case MENU_LOAD:
                return true;
            case MENU_SETTINGS:
                return true;
            case MENU_CREDITS:
                return true;
            default:
                return false;
        }
    }




}
