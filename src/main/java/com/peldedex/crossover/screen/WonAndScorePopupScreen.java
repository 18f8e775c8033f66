/*
 * Shows the won popup and its two-stage score count. The constructor counts this game's score up
 * from zero with a looping sound and shows a waiting-for-submit text. The caller then calls either
 * showTotalScore with the submitted total, which starts a second count and adds OK and score-board
 * buttons, or showErrorMessage, which shows an error and an OK button only. update advances the
 * running counts, stops the loop when they end and raises one-update click flags, and draw skips
 * any part not yet created.
 */
package com.peldedex.crossover.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.component.screen.Background;
import com.peldedex.crossover.component.screen.InvisibleButton;
import com.peldedex.crossover.data.TextureSource;
import com.peldedex.crossover.utility.DecoratedNumberView;
import com.peldedex.crossover.utility.DecoratedNumberViewAnimator;
import com.peldedex.crossover.utility.StaticGraphic;

public class WonAndScorePopupScreen extends Screen
{
	private static final String TAG = "OpponentQuitMatchPopupScreen";
	
	/**
	 * okClicked and scoreBoardClicked are reset on every update, so they last only until the next
	 * update call. scoreAnimationJustCompleted is only ever set to true in this class.
	 */
	public boolean okClicked = false;
	public boolean scoreBoardClicked = false;
	public boolean scoreAnimationJustCompleted = false;
	
	private int score = 0;
	
	/**
	 * Stream id returned by playSound for the looping count sound. A value of 0 means no loop is
	 * playing, which stopScoreAnimatorSound relies on.
	 */
	private int scoreAnimationSound;
	
	private GL2GameSurfaceRenderer renderer;
	
	private Background trBackground;
	private Background bg;
	
	private DecoratedNumberView thisGameScoreView;
	private DecoratedNumberViewAnimator thisScoreViewAnimator;
	private DecoratedNumberView totalScoreView;
	private DecoratedNumberViewAnimator totalScoreViewAnimator;

	private StaticGraphic headingTxt;
	private StaticGraphic youScoredTxt;
	private StaticGraphic yourTotalScoreTxt;
	private StaticGraphic waitSubmittingTxt;
	private StaticGraphic okBtnTxt;
	private StaticGraphic scoreBoardTxt;
	private StaticGraphic errorSubmitScoreTxt;
	
	private InvisibleButton okButton;
	private InvisibleButton scoreBoardButton;
	
	public WonAndScorePopupScreen(GL2GameSurfaceRenderer renderer, boolean hasOppQuit, int score)
	{
		this.renderer = renderer;
		this.score = score;
		
		trBackground = new Background(renderer, new PointF(0,0), new PointF(1024,1024), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
		// The panel starts at y 241, and every element below is placed relative to bg.position.y,
		// so moving the panel moves them all.
		bg = new Background(renderer, new PointF(0,241), new PointF(1024,512), renderer.textureSource.wonAndScorePopupTextures[TextureSource.WON_SCORE_POPUP_BG]);
		// hasOppQuit picks the taller 128-pixel heading, placed 40 below the panel top instead of
		// 67.
		if(hasOppQuit) 
			headingTxt = new StaticGraphic(renderer, new PointF(17,bg.position.y+40), new PointF(512,128), renderer.textureSource.wonAndScorePopupTextures[TextureSource.HEADING_OPP_QUIT_TXT]);
		else
			headingTxt = new StaticGraphic(renderer, new PointF(22,bg.position.y+67), new PointF(512,64), renderer.textureSource.wonAndScorePopupTextures[TextureSource.HEADING_YOU_WON_TXT]);
		youScoredTxt = new StaticGraphic(renderer, new PointF(145, bg.position.y+152), new PointF(256,64), renderer.textureSource.wonAndScorePopupTextures[TextureSource.YOU_SCORED_IN_THIS_TXT]);
		thisGameScoreView = new DecoratedNumberView(renderer, 270, 200 + bg.position.y, 0, 
				renderer.textureSource.scoreNumSpriteTetures, 64, 64, 
				36, 50, DecoratedNumberView.ALIGN_CENTER, DecoratedNumberView.ALIGN_TOP);
		// The animator starts at 0 and setValue sets its target, so the view counts up to score
		// over later updates.
		thisScoreViewAnimator = new DecoratedNumberViewAnimator(thisGameScoreView, 0);
		thisScoreViewAnimator.setValue(score);
		yourTotalScoreTxt = new StaticGraphic(renderer, new PointF(165,bg.position.y+256), new PointF(256,64), renderer.textureSource.wonAndScorePopupTextures[TextureSource.YOUR_TOTAL_SCORE_TXT]);
		// Stays on screen until showTotalScore or showErrorMessage replaces it.
		waitSubmittingTxt = new StaticGraphic(renderer, new PointF(140,bg.position.y+306), new PointF(512,32), renderer.textureSource.wonAndScorePopupTextures[TextureSource.WAIT_SUBMITTING_SCORE_TXT]);

		playScoreAnimatorSound();
		
		enabled = true;
	}
	
	/**
	 * Like showErrorMessage, this uses waitSubmittingTxt without a null check, so only one of the
	 * two may be called, and only once.
	 */
	public void showTotalScore(int totalScore)
	{
		waitSubmittingTxt.destroy();
		waitSubmittingTxt = null;
		
		totalScoreView = new DecoratedNumberView(renderer, 270, 300 + bg.position.y, 0, 
				renderer.textureSource.scoreNumSpriteTetures, 64, 64, 
				36, 50, DecoratedNumberView.ALIGN_CENTER, DecoratedNumberView.ALIGN_TOP);
		totalScoreViewAnimator = new DecoratedNumberViewAnimator(totalScoreView, 0);
		totalScoreViewAnimator.setValue(totalScore);
		
		// Text and hit area are placed to match: with the panel at 241, the OK text lands at (52,
		// 595) and its 86-square invisible button at (50, 593).
		okBtnTxt = new StaticGraphic(renderer, new PointF(52,bg.position.y+354), new PointF(128,128), renderer.textureSource.wonAndScorePopupTextures[TextureSource.OK_TXT]);
		scoreBoardTxt = new StaticGraphic(renderer, new PointF(412,bg.position.y+354), new PointF(128,128), renderer.textureSource.wonAndScorePopupTextures[TextureSource.SCORE_BOARD_TXT]);
		
		okButton = new InvisibleButton(new PointF(50,593), new PointF(86,86));
		scoreBoardButton = new InvisibleButton(new PointF(410,593), new PointF(86,86));
		
		// The total-score count's loop takes over from the first count's.
		playScoreAnimatorSound();
	}
	
	/**
	 * No total count is started here, so scoreAnimationJustCompleted is raised directly. The
	 * single OK text and button sit at x 227 instead of in the two-button layout.
	 */
	public void showErrorMessage()
	{
		waitSubmittingTxt.destroy();
		waitSubmittingTxt = null;
		
		errorSubmitScoreTxt = new StaticGraphic(renderer, new PointF(24,bg.position.y+304), new PointF(512,32), renderer.textureSource.wonAndScorePopupTextures[TextureSource.ERROR_SUBMITTING_SCORE_TXT]);
		
		okBtnTxt = new StaticGraphic(renderer, new PointF(227,bg.position.y+354), new PointF(128,128), renderer.textureSource.wonAndScorePopupTextures[TextureSource.OK_TXT]);

		okButton = new InvisibleButton(new PointF(227,593), new PointF(86,86));
		
		scoreAnimationJustCompleted = true;
	}
	
	private void playButtonSound()
	{
		renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1f);
	}
	
	private void playScoreAnimatorSound()
	{
		stopScoreAnimatorSound();
		// The true argument asks for a looped sound, which plays until stopScoreAnimatorSound is
		// called.
		scoreAnimationSound = renderer.soundManager.playSound(renderer.soundManager.scoreAnimationSoundID, true, 1f);
	}
	
	private void stopScoreAnimatorSound()
	{
		if(scoreAnimationSound != 0)
		{
			renderer.soundManager.stopSound(scoreAnimationSound);
			scoreAnimationSound = 0;
		}
	}

	public void update()
	{
		okClicked = false;
		scoreBoardClicked = false;
		
		// The buttons exist only after showTotalScore or showErrorMessage, so no click can be
		// reported before one of them is called.
		if(okButton != null && okButton.getIsTouched())
		{
			enabled = false;
		
			okButton.update();
			
			okClicked = true;
			
			playButtonSound();
			// Only OK stops the count sound; choosing the score board leaves a running loop
			// playing.
			stopScoreAnimatorSound();
		}
		else if(scoreBoardButton != null && scoreBoardButton.getIsTouched())
		{
			enabled = false;
			
			scoreBoardButton.update();
			
			scoreBoardClicked = true;
			
			playButtonSound();
		}
				
		// The counts run independently of clicks, so they keep advancing after a button is
		// pressed.
		if(thisScoreViewAnimator != null)
		{
			thisScoreViewAnimator.update();
			
			if(thisScoreViewAnimator.isComplete)
			{
				// Dropping the animator ends its updates, so the sound is stopped only once. A total
				// count under way keeps its own loop.
				thisScoreViewAnimator = null;
				if(totalScoreViewAnimator == null)
					stopScoreAnimatorSound();
			}
		}
		
		if(totalScoreViewAnimator != null)
		{
			totalScoreViewAnimator.update();
			
			if(totalScoreViewAnimator.isComplete)
			{
				totalScoreViewAnimator = null;
				stopScoreAnimatorSound();
				
				// Raised once the total count finishes, marking that the full result is on screen.
				scoreAnimationJustCompleted = true;
			}
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1f);
		
		trBackground.draw(renderer);
		bg.draw(renderer);
		headingTxt.draw(renderer);
		youScoredTxt.draw(renderer);
		thisGameScoreView.draw(renderer);
		if(waitSubmittingTxt != null) waitSubmittingTxt.draw(renderer);
		if(yourTotalScoreTxt != null) yourTotalScoreTxt.draw(renderer);
		if(totalScoreView != null) totalScoreView.draw(renderer);
		if(okBtnTxt != null) okBtnTxt.draw(renderer);
		if(scoreBoardTxt != null) scoreBoardTxt.draw(renderer);
		if(errorSubmitScoreTxt != null) errorSubmitScoreTxt.draw(renderer);
	}
	
	public void onTouchEvent(MotionEvent e)
	{
		if(enabled && e.getAction() == MotionEvent.ACTION_UP)
		{
			PointF touchPos = renderer.getScaledTouchLocation(e.getX(), e.getY());
			
			// Both buttons are null until the result is known, and the error case creates only OK,
			// hence the separate checks.
			if(okButton != null)
				okButton.onTouchEvent(touchPos);
			if(scoreBoardButton != null)
				scoreBoardButton.onTouchEvent(touchPos);
		}
	}
	
	public void destroy()
	{
		trBackground.destroy();
		bg.destroy();
	}
}
