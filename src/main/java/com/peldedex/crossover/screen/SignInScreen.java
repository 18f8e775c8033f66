/*
 * Shows the sign-in screen: a full background, a message graphic and a drawn sign-in button.
 * Touches go to the button while the screen is enabled. Each update checks the button; on a press
 * it disables further input, raises isSignInClicked for that one update and plays the button
 * sound.
 */
package com.peldedex.crossover.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.component.screen.Background;
import com.peldedex.crossover.component.screen.InnockButton;
import com.peldedex.crossover.data.TextureSource;
import com.peldedex.crossover.utility.StaticGraphic;

public class SignInScreen extends Screen
{
	private static final String TAG = "SignInScreen";
	
	/**
	 * Cleared at the start of every update, so it reads true only from the update that saw the
	 * press until the next update call.
	 */
	public boolean isSignInClicked = false;
	
	private GL2GameSurfaceRenderer renderer;
	
	private Background bg;
	private StaticGraphic signInMsg;
	
	private InnockButton signInButton;
	
	public SignInScreen(GL2GameSurfaceRenderer renderer)
	{
		this.renderer = renderer;
		
		bg = new Background(renderer, new PointF(0,0), new PointF(1024,1024), renderer.textureSource.commonTextures[TextureSource.COMMON_MAIN_SCREEN_BG]);
		signInMsg = new StaticGraphic(renderer, new PointF(29,248), new PointF(512,256), renderer.textureSource.signInScreenTextures[TextureSource.SIGN_IN_MSG]);
		signInButton = new InnockButton(renderer, 144,530, 256,128, renderer.textureSource.signInScreenTextures[TextureSource.SIGN_IN_BTN], 256,128);
		
		enabled = true;
	}
	
	private void playButtonSound()
	{
		renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1f);
	}

	public void update()
	{		
		isSignInClicked = false;
		
		if(signInButton.getIsTouched())
		{
			// Turning the screen off makes onTouchEvent drop later touches, so a single press is
			// reported only once.
			enabled = false;
			
			signInButton.update();
			
			isSignInClicked = true;
			playButtonSound();
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);
		
		bg.draw(renderer);
		signInMsg.draw(renderer);
		signInButton.draw(renderer);
	}
	
	public void onTouchEvent(MotionEvent e)
	{
		if(enabled)
		{
			// Unlike the other screens, every action is forwarded here, not just ACTION_UP; the
			// button gets the raw action code together with the scaled position.
			PointF touchPos = renderer.getScaledTouchLocation(e.getX(), e.getY());
			signInButton.onTouchEvent(e.getAction(), touchPos);
		}
	}
	
	public void destroy()
	{
		bg.destroy();
	}
}
