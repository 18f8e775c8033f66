/*
 * Shows the end-of-game banner over a transparent cover, with one invisible OK area. The
 * constructor picks the banner art and the OK position from the game mode and the winner. update
 * turns an OK touch into okClicked for one update, disables the screen and plays the button sound.
 */
package com.peldedex.crossover.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.component.screen.Background;
import com.peldedex.crossover.component.screen.InvisibleButton;
import com.peldedex.crossover.data.TextureSource;

public class WonLostPopupScreen extends Screen
{
	private static final String TAG = "WonLostPopupScreen";
	
	public boolean okClicked = false;
	
	private GL2GameSurfaceRenderer renderer;
	
	private Background trBackground;
	private Background bg;
	
	private InvisibleButton okButton;
	
	public WonLostPopupScreen(GL2GameSurfaceRenderer renderer, boolean isMeWon, boolean isWhiteWon)
	{
		this.renderer = renderer;
		
		trBackground = new Background(renderer, new PointF(0,0), new PointF(1024,1024), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
		// In gameMode GAME_ON_SAME_DEVICE the banner depends only on isWhiteWon, and isMeWon is
		// ignored. Other modes use only isMeWon.
		if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE)
		{
			if(isWhiteWon)
				bg = new Background(renderer, new PointF(0,363), new PointF(1024,256), renderer.textureSource.wonLostPopupTextures[TextureSource.WHITE_WON_BLACK_LOST_BG]);
			else
				bg = new Background(renderer, new PointF(0,363), new PointF(1024,256), renderer.textureSource.wonLostPopupTextures[TextureSource.BLACK_WON_WHITE_LOST_BG]);
			// The same-device banner is 256 tall at y 363, so the OK area at y 466 falls 103 into
			// it.
			okButton = new InvisibleButton(new PointF(230,466), new PointF(86,86));
		}
		else
		{
			if(!isMeWon)
				bg = new Background(renderer, new PointF(0,332), new PointF(1024,512), renderer.textureSource.wonLostPopupTextures[TextureSource.YOU_LOST_BG]);
			
			// The you-lost banner is 512 tall at y 332, so the OK area at y 496 falls 164 into it.
			okButton = new InvisibleButton(new PointF(230,496), new PointF(86,86));
		}
		
		
		enabled = true;
	}
	
	private void playButtonSound()
	{
		renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1f);
	}
	
	public void update()
	{
		// Reset on every update, so it is true only until the next update call.
		okClicked = false;
		
		if(okButton.getIsTouched())
		{
			enabled = false;
		
			okButton.update();
			
			okClicked = true;
			
			playButtonSound();
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1f);
		
		trBackground.draw(renderer);
		bg.draw(renderer);
	}
	
	public void onTouchEvent(MotionEvent e)
	{
		// Only finger-up events are passed on, and none at all once OK has disabled the screen.
		if(enabled && e.getAction() == MotionEvent.ACTION_UP)
		{
			PointF touchPos = renderer.getScaledTouchLocation(e.getX(), e.getY());
			
			okButton.onTouchEvent(touchPos);
		}
	}
	
	public void destroy()
	{
		trBackground.destroy();
		bg.destroy();
	}
}
