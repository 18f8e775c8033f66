/*
 * Runs the start menu: one full-screen background whose art shows the choices, with five invisible
 * rectangles laid over it as hit areas. onTouchEvent hands each finger-up position to all five
 * rectangles. The next update checks them in a fixed order and handles only the first touched one:
 * it plays the button sound and raises the matching flag for that update. Four choices disable the
 * screen, while the more-games choice opens a store search and leaves the menu active.
 */
package com.peldedex.crossover.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.component.screen.Background;
import com.peldedex.crossover.component.screen.InvisibleButton;
import com.peldedex.crossover.data.TextureSource;

public class StartScreen extends Screen
{
	private static final String TAG = "StartScreen";
	
	/**
	 * All four flags are reset at the top of every update, so each is true only until the next
	 * update call.
	 */
	public boolean wantToPlayOnSameDevice = false;
	public boolean wantToPlayOnDiffDevice = false;
	public boolean wantToGoSettings = false;
	public boolean helpButtonClicked = false;
	
	private GL2GameSurfaceRenderer renderer;
	
	private Background bg;
	private InvisibleButton playOnSameDeviceButton;
	private InvisibleButton playOnDifferentDeviceButton;
	private InvisibleButton helpButton;
	private InvisibleButton settingsButton;
	private InvisibleButton moreGamesButton;
	
	public StartScreen(GL2GameSurfaceRenderer renderer)
	{
		this.renderer = renderer;
		
		bg = new Background(renderer, new PointF(0,0), new PointF(1024,1024), renderer.textureSource.startScreenTextures[TextureSource.START_SCREEN_BG]);
		// Each area takes a corner and a size in the same layout units as the background. The two
		// play areas are 400 by 130 and start 180 apart, at y 226 and y 406.
		playOnSameDeviceButton = new InvisibleButton(new PointF(72,226), new PointF(400,130)); 
		playOnDifferentDeviceButton = new InvisibleButton(new PointF(72,406), new PointF(400,130));
		helpButton = new InvisibleButton(new PointF(201,561), new PointF(150,150));
		settingsButton = new InvisibleButton(new PointF(27,779), new PointF(150,150));
		moreGamesButton = new InvisibleButton(new PointF(369,779), new PointF(150,150));
		
		enabled = true;
	}

	public void update()
	{
		wantToPlayOnSameDevice = false;
		wantToPlayOnDiffDevice = false;
		wantToGoSettings = false;
		helpButtonClicked = false;
		
		// The else-if chain acts on one choice per update at most, checked from top to bottom.
		if(playOnSameDeviceButton.getIsTouched())
		{
			enabled = false;
			
			playButtonSound();
			
			playOnSameDeviceButton.update();
			
			wantToPlayOnSameDevice = true;
		}
		else if(playOnDifferentDeviceButton.getIsTouched())
		{
			enabled = false;
			
			playButtonSound();
			
			playOnDifferentDeviceButton.update();
			
			wantToPlayOnDiffDevice = true;
		}
		else if(helpButton.getIsTouched())
		{
			enabled = false;
			
			playButtonSound();
			
			helpButton.update();
			
			helpButtonClicked = true;
		}
		else if(settingsButton.getIsTouched())
		{
			enabled = false;
			
			playButtonSound();
			
			settingsButton.update();
			
			wantToGoSettings = true;
		}
		else if(moreGamesButton.getIsTouched()) 
		{
			// This branch neither sets enabled = false nor raises a flag, so the menu keeps taking
			// touches after the store is opened.
			moreGamesButton.update();
			playButtonSound();
			
			Uri marketUri = Uri.parse("market://search?q=pub:Sample Studio");
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);

			// The launch can fail when no app handles the market scheme or the launch is refused.
			// Both cases are caught and only logged, so the menu carries on.
			try
			{
				renderer.context.startActivity(marketIntent);
			}
			catch(SecurityException e)
			{
				Log.d(TAG, "SecurityException Error");
			}
			catch(ActivityNotFoundException e)
			{
				Log.d(TAG, "ActivityNotFoundException Error");
			}
		}
	}
	
	private void playButtonSound()
	{
		renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1f);
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// Uses the alpha field from Screen rather than a fixed 1, so the menu's opacity follows
		// whatever value that field holds.
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		bg.draw(renderer);
	}
	
	public void onTouchEvent(MotionEvent e)
	{
		// Only finger-up events count, so a choice registers where the finger is lifted.
		if(enabled && e.getAction() == MotionEvent.ACTION_UP)
		{
			PointF touchPos = renderer.getScaledTouchLocation(e.getX(), e.getY());
			playOnSameDeviceButton.onTouchEvent(touchPos);
			playOnDifferentDeviceButton.onTouchEvent(touchPos);
			helpButton.onTouchEvent(touchPos);
			settingsButton.onTouchEvent(touchPos);
			moreGamesButton.onTouchEvent(touchPos);
		}
	}
	
	public void destroy()
	{
		bg.destroy();
	}
}
