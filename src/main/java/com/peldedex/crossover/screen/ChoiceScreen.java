/*
 * Runs the token-choice step as one of three modes: picking a token colour and first-turn wish,
 * waiting while the opponent picks, or showing what the opponent picked. design builds only the
 * current mode's graphics and hit areas, destroyModeElements frees them, and changeMode swaps one
 * set for the other. onTouchEvent marks hit areas on finger lift; the next update call acts on
 * them or, in the shown-choice mode, counts down, then builds a BroadcastData message in bd and
 * raises isDone or isWaitForOppChosenMsgShowComplete for the owner to read.
 */
package com.peldedex.crossover.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.component.screen.Background;
import com.peldedex.crossover.component.screen.CheckBox;
import com.peldedex.crossover.component.screen.InvisibleButton;
import com.peldedex.crossover.component.screen.RadioButton;
import com.peldedex.crossover.data.BroadcastData;
import com.peldedex.crossover.data.TextureSource;
import com.peldedex.crossover.utility.StaticGraphic;

public class ChoiceScreen extends Screen {
	
	private static final String TAG = "ChoiceScreen";
	
	private GL2GameSurfaceRenderer renderer;
	
	public int mode;
	public static final int MODE_CHOOSE = 0;
	public static final int MODE_WAIT_FOR_CHOOSE = 1;
	public static final int MODE_YOUR_OPP_CHOSEN_TOKEN = 2;
	
	public static final int TOKEN_WHITE = 0;
	public static final int TOKEN_BLACK = 1;
	
	private Background bg;
	
	private StaticGraphic chooseYourTokenMsg;
	private StaticGraphic choiceTokenWhite;
	private StaticGraphic choiceTokenBlack;
	private RadioButton radioBtnWhite;
	private RadioButton radioBtnBlack;
	private StaticGraphic wantFirstTurnChkBxTxt;
	private CheckBox wantFirstTurnChkBx;
	private StaticGraphic doneBtnTxt;
	
	private InvisibleButton radioBtnWhiteInvisible;
	private InvisibleButton radioBtnBlackInvisible;
	private InvisibleButton checkBoxBtnInvisible;
	private InvisibleButton doneBtnInvisible;
	
	private StaticGraphic luckilyOppGotChanceMsg;
	
	private StaticGraphic yourOppChosenMsg;
	private StaticGraphic decidedToTakeFirstTurnMsg;
	private StaticGraphic decidedYouTakeFirstTurnMsg;
	
	public int yourToken;	//Also set when MODE_YOUR_OPP_CHOSEN_TOKEN starts
	public boolean isMeFirst;	//Also set when MODE_YOUR_OPP_CHOSEN_TOKEN starts
	
	/**
	 * Update calls left before the opponent's choice counts as shown; changeMode sets it to 200.
	 */
	private int waitCounter;
	
	/**
	 * Cleared at the start of every update, so it is true only for the update call in which Done
	 * was handled and must be read right after it.
	 */
	public boolean isDone;
	public boolean isWaitForOppChosenMsgShowComplete;
	
	public BroadcastData bd;
	
	
	/**
	 * The defaults are set before design because, in MODE_YOUR_OPP_CHOSEN_TOKEN, design reads
	 * yourToken and isMeFirst to pick graphics.
	 */
	public ChoiceScreen(GL2GameSurfaceRenderer renderer, int mode)
	{
		this.renderer = renderer;
		this.mode = mode;
		
		yourToken = TOKEN_WHITE;
		isMeFirst = false;
		waitCounter = 0;
		
		isDone = false;
		isWaitForOppChosenMsgShowComplete = false;
		
		// The background serves every mode, so it is built once here and freed only by destroy,
		// not by mode changes.
		bg = new Background(renderer, new PointF(0.0f, 0.0f), new PointF(1024.0f, 1024.0f), renderer.textureSource.commonTextures[TextureSource.COMMON_MAIN_SCREEN_BG]);
		
		design();
		
		enabled = true;
	}
	
	private void design()
	{
		switch(mode)
		{
		case MODE_CHOOSE:
			chooseYourTokenMsg = new StaticGraphic(renderer, new PointF(51.0f, 93.0f), new PointF(512.0f, 256.0f), renderer.textureSource.choiceScreenTextures[TextureSource.CHOOSE_YOUR_TOKEN_MSG]);
			choiceTokenWhite = new StaticGraphic(renderer, new PointF(158.0f, 348.0f), new PointF(128.0f, 128.0f), renderer.textureSource.choiceScreenTextures[TextureSource.CHOICE_TOKEN_WHITE]);
			choiceTokenBlack = new StaticGraphic(renderer, new PointF(358.0f, 348.0f), new PointF(128.0f, 128.0f), renderer.textureSource.choiceScreenTextures[TextureSource.CHOICE_TOKEN_BLACK]);
			// White starts selected to match the yourToken default of TOKEN_WHITE.
			radioBtnWhite = new RadioButton(renderer, new PointF(102.0f, 363.0f), true);
			radioBtnBlack = new RadioButton(renderer, new PointF(305.0f, 363.0f), false);
			wantFirstTurnChkBxTxt = new StaticGraphic(renderer, new PointF(198.0f, 546.0f), new PointF(256.0f, 64.0f), renderer.textureSource.choiceScreenTextures[TextureSource.WANT_FIRST_TURN_CHK_BOX_TXT]);
			wantFirstTurnChkBx = new CheckBox(renderer, new PointF(146.0f, 546.0f), true);
			doneBtnTxt = new StaticGraphic(renderer, new PointF(207.0f, 731.0f), new PointF(128.0f, 128.0f), renderer.textureSource.choiceScreenTextures[TextureSource.DONE_BTN_TXT]);
			
			// Taps are tested against these invisible areas, not the drawn graphics, so moving a
			// graphic means moving its area too.
			radioBtnWhiteInvisible = new InvisibleButton(new PointF(90.0f, 337.0f), new PointF(170.0f, 100.0f));
			radioBtnBlackInvisible = new InvisibleButton(new PointF(290.0f, 337.0f), new PointF(170.0f, 100.0f));
			checkBoxBtnInvisible = new InvisibleButton(new PointF(128.0f, 526.0f), new PointF(280.0f, 80.0f));
			doneBtnInvisible = new InvisibleButton(new PointF(206.0f, 728.0f), new PointF(130.0f, 130.0f));
			
			// Matches the check box, which starts checked, so pressing Done untouched sends a wish
			// for first turn.
			isMeFirst = true;
			
			break;
		case MODE_WAIT_FOR_CHOOSE:
			luckilyOppGotChanceMsg = new StaticGraphic(renderer, new PointF(24.0f, 279.0f), new PointF(512.0f, 512.0f), renderer.textureSource.choiceScreenTextures[TextureSource.LUCKILY_OPP_GOT_CHANCE_MSG]);
			break;
		case MODE_YOUR_OPP_CHOSEN_TOKEN:
			yourOppChosenMsg = new StaticGraphic(renderer, new PointF(45.0f, 202.0f), new PointF(512.0f, 128.0f), renderer.textureSource.choiceScreenTextures[TextureSource.YOUR_OPP_CHOSEN_MSG]);
			// Only the other colour is built: the token the opponent holds. If the screen is
			// constructed directly in this mode, the constructor defaults apply, so the black
			// token and texture DECIDED_TAKE_FIRST_TURN_MSG are shown.
			if(yourToken == TOKEN_WHITE)
				choiceTokenBlack = new StaticGraphic(renderer, new PointF(229.0f, 370.0f), new PointF(128.0f, 128.0f), renderer.textureSource.choiceScreenTextures[TextureSource.CHOICE_TOKEN_BLACK]);
			else
				choiceTokenWhite = new StaticGraphic(renderer, new PointF(229.0f, 370.0f), new PointF(128.0f, 128.0f), renderer.textureSource.choiceScreenTextures[TextureSource.CHOICE_TOKEN_WHITE]);
			
			// Only one of the two turn messages exists; draw and destroyModeElements tell which by
			// checking the other for null.
			if(isMeFirst)
				decidedYouTakeFirstTurnMsg = new StaticGraphic(renderer, new PointF(67.0f, 546.0f), new PointF(512.0f, 128.0f), renderer.textureSource.choiceScreenTextures[TextureSource.DECIDED_YOU_TAKE_FIRST_TURN_MSG]);
			else
				decidedToTakeFirstTurnMsg = new StaticGraphic(renderer, new PointF(42.0f, 502.0f), new PointF(512.0f, 128.0f), renderer.textureSource.choiceScreenTextures[TextureSource.DECIDED_TAKE_FIRST_TURN_MSG]);
			
			break;
		}
	}
	
	/**
	 * Frees the set built for the current mode, so it must run before mode changes; the invisible
	 * buttons are only dropped, with no destroy call.
	 */
	private void destroyModeElements()
	{
		switch(mode)
		{
		case MODE_CHOOSE:
			chooseYourTokenMsg.destroy();
			chooseYourTokenMsg = null;
			choiceTokenWhite.destroy();
			choiceTokenWhite = null;
			choiceTokenBlack.destroy();
			choiceTokenBlack = null;
			radioBtnWhite.destroy();
			radioBtnWhite = null;
			radioBtnBlack.destroy();
			radioBtnBlack = null;
			wantFirstTurnChkBxTxt.destroy();
			wantFirstTurnChkBxTxt = null;
			wantFirstTurnChkBx.destroy();
			wantFirstTurnChkBx = null;
			doneBtnTxt.destroy();
			doneBtnTxt = null;
			
			radioBtnWhiteInvisible = null;
			radioBtnBlackInvisible = null;
			checkBoxBtnInvisible = null;
			doneBtnInvisible = null;
			
			break;
		case MODE_WAIT_FOR_CHOOSE:
			luckilyOppGotChanceMsg.destroy();
			luckilyOppGotChanceMsg = null;
			break;
		case MODE_YOUR_OPP_CHOSEN_TOKEN:
			yourOppChosenMsg.destroy();
			yourOppChosenMsg = null;
			
			// Exactly one token graphic and one turn message were built for this mode, so the null
			// check picks the live one.
			if(choiceTokenWhite != null)
			{
				choiceTokenWhite.destroy();
				choiceTokenWhite = null;
			}
			else
			{
				choiceTokenBlack.destroy();
				choiceTokenBlack = null;
			}
			
			if(decidedToTakeFirstTurnMsg != null)
			{
				decidedToTakeFirstTurnMsg.destroy();
				decidedToTakeFirstTurnMsg = null;
			}
			else
			{
				decidedYouTakeFirstTurnMsg.destroy();
				decidedYouTakeFirstTurnMsg = null;
			}
			break;
		}
	}
	
	/**
	 * A request for the current mode is ignored, even with a new token. token and isMeFirst are
	 * stored only when entering MODE_YOUR_OPP_CHOSEN_TOKEN, and before design, which reads them;
	 * the old elements are destroyed while mode still names the old set.
	 */
	public void changeMode(int newMode, int token, boolean isMeFirst)
	{
		if(mode == newMode) return;
		
		destroyModeElements();
		
		mode = newMode;
		
		if(mode == MODE_YOUR_OPP_CHOSEN_TOKEN)
		{
			yourToken = token;
			this.isMeFirst = isMeFirst;
			
			waitCounter = 200;
		}
		
		design();
	}
	
	private void playButtonSound()
	{
		renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
	}
	
	/**
	 * The else-if chain handles at most one hit area per call; another area touched in the same
	 * gesture is not handled in this call.
	 */
	public void update()
	{
		isDone = false;
		
		switch(mode)
		{
		case MODE_CHOOSE:
			if(radioBtnWhiteInvisible.getIsTouched())
			{
				radioBtnWhiteInvisible.update();
				radioBtnWhite.setIsSelected(true);
				radioBtnBlack.setIsSelected(false);
				yourToken = TOKEN_WHITE;
				playButtonSound();
			}
			else if(radioBtnBlackInvisible.getIsTouched())
			{
				radioBtnBlackInvisible.update();
				radioBtnWhite.setIsSelected(false);
				radioBtnBlack.setIsSelected(true);
				yourToken = TOKEN_BLACK;
				playButtonSound();
			}
			else if(checkBoxBtnInvisible.getIsTouched())
			{
				checkBoxBtnInvisible.update();
				wantFirstTurnChkBx.invert();
				// Read after invert so the field follows the box's new state.
				isMeFirst = wantFirstTurnChkBx.getIsChecked();
				playButtonSound();
			}
			else if(doneBtnInvisible.getIsTouched())
			{
				doneBtnInvisible.update();
				// The message carries this player's choice translated for the opponent: choosing
				// white and first turn sends token byte 1 and turn byte 0.
				bd = new BroadcastData(BroadcastData.TYPE_CHOICE_CHOSEN, yourToken, isMeFirst);
				isDone = true;
				playButtonSound();
			}
			break;
		case MODE_YOUR_OPP_CHOSEN_TOKEN:
            // From 200 the counter reaches 0 on the 200th call; from then on every call rebuilds
            // bd and keeps the flag set, and a screen built directly in this mode completes on its
            // first call since the counter starts at 0.
            if(waitCounter > 0) waitCounter--;
			if(waitCounter == 0)
			{
				bd = new BroadcastData(BroadcastData.TYPE_OPP_CHOSEN_SHOW_WAIT_COMPLETE);
				isWaitForOppChosenMsgShowComplete = true;
			}
			break;
		}
		
	}
	
	/**
	 * Unit 0 is made active and the screen's alpha is set once, so every component drawn below
	 * uses them.
	 */
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, this.alpha);
		
		// Drawn first so the mode's graphics land on top of it.
		bg.draw(renderer);
		
		switch(mode)
		{
		case MODE_CHOOSE:
			chooseYourTokenMsg.draw(renderer);
			choiceTokenWhite.draw(renderer);
			choiceTokenBlack.draw(renderer);
			
			radioBtnWhite.draw(renderer);
			radioBtnBlack.draw(renderer);
			
			wantFirstTurnChkBxTxt.draw(renderer);
			wantFirstTurnChkBx.draw(renderer);
			
			doneBtnTxt.draw(renderer);
			
			break;
		case MODE_WAIT_FOR_CHOOSE:
			luckilyOppGotChanceMsg.draw(renderer);
			break;
		case MODE_YOUR_OPP_CHOSEN_TOKEN:
			yourOppChosenMsg.draw(renderer);
			
			if(choiceTokenWhite != null)
				choiceTokenWhite.draw(renderer);
			else
				choiceTokenBlack.draw(renderer);
			
			if(decidedToTakeFirstTurnMsg != null)
				decidedToTakeFirstTurnMsg.draw(renderer);
			else
				decidedYouTakeFirstTurnMsg.draw(renderer);
			
			break;
		}
	}
	
	/**
	 * Only a finger lift counts as a tap, and only in MODE_CHOOSE; the point is converted through
	 * the renderer's scaling before all four hit areas test it.
	 */
	public void onTouchEvent(MotionEvent e)
	{
		if(!enabled) 
			return;
		
		switch(e.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				PointF touchPos = renderer.getScaledTouchLocation(e.getX(), e.getY());
				
				switch(mode)
				{
				case MODE_CHOOSE:
					radioBtnWhiteInvisible.onTouchEvent(touchPos);
					radioBtnBlackInvisible.onTouchEvent(touchPos);
					checkBoxBtnInvisible.onTouchEvent(touchPos);
					doneBtnInvisible.onTouchEvent(touchPos);
					break;
				}
				
				break;
		}
	}
	
	/**
	 * Frees the background and then whatever the current mode built.
	 */
	@Override
	public void destroy()
	{
		bg.destroy();
		destroyModeElements();
	}

}
