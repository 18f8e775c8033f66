/*
 * Draws a tappable button as a textured quad that pulses while enabled, shows a pressed sprite
 * while a touch is held on it, and raises a flag when a touch is released over it. setEnabled
 * switches between the disabled sprite and the pulse, update advances the pulse one entry per
 * call, onTouchEvent moves between pulsing and pressed, and draw binds whichever sprite frameIndex
 * names. frameIndex is the shared state: 0 is disabled, 1 is pressed, and 2 to 8 come from the
 * pulse table.
 */
package com.peldedex.crossover.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class PassBudger
{
	private static final String TAG = "Pass Budger";
	
	private static final int GRAPHIC_TYPE_DISABLED = 0;
	private static final int GRAPHIC_TYPE_ENABLED_UP = 1;
	private static final int GRAPHIC_TYPE_ENABLED_DOWN = 2;
	
	/***************************************
	*                              PUBLIC                               *
	*                                                                        *
	/***************************************/
	
	public float x = 0;
	public float y = 0;
	public float scale = 1;
	/**
	 * Half the side of the square hit box tested in onTouchEvent; the test compares each axis
	 * separately, so the box is a square, not a circle.
	 */
	public float radius = 50;
	private float alpha = 1;
	
	/**
	 * Set when a release lands inside the hit box; nothing in this class clears it, so the caller
	 * resets it after acting on it.
	 */
	public boolean isPressed = false;
	
	/***************************************
	*                             PRIVATE                               *
	*                                                                        *
	/***************************************/
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	private boolean enabled = false;
	private int frameIndex = 0;
	private int graphicType = GRAPHIC_TYPE_DISABLED;
	/**
	 * Pulse sequence of sprite indices rising from 2 to 8 and falling back to 3. Each index
	 * appears twice, so each sprite shows for two update calls, and one full cycle takes 24
	 * updates.
	 */
	private int[] animationFrames = new int[]{2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 7, 7, 6, 6, 5, 5, 4, 4, 3, 3};
	private int animationFrameIndex = 0;
	
	/***************************************
	*                            FUNCTIONS                             *
	*                                                                        *
	/***************************************/
	
	//CONSTRUCTOR
	public PassBudger(GL2GameSurfaceRenderer renderer, float _x, float _y)
	{
		x = _x;
		y = _y;
		
		init(renderer);
	}
	
	public PassBudger(GL2GameSurfaceRenderer renderer, Bundle data)
	{
		
	}
	
	public void init(GL2GameSurfaceRenderer renderer)
	{
		vertexBuffer = OpenGLUtils.createVertexBuffer(-65, -65, 191, 191);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public Bundle getDataBundle()
	{
		return new Bundle();
	}
	
	public boolean getEnabled()
	{
		return enabled;
	}
	
	public void setEnabled(boolean value)
	{
		// Only a real change resets the graphic, so repeated calls with the same value don't
		// restart the pulse.
		if (enabled != value)
		{
			enabled = value;
			if (enabled)
			{
				graphicType = GRAPHIC_TYPE_ENABLED_UP;
				frameIndex = 2;
				animationFrameIndex = 0;
			}
			else
			{
				graphicType = GRAPHIC_TYPE_DISABLED;
				frameIndex = 0;
			}
		}
	}
	
	public void update()
	{
		// Only the resting enabled state animates; while pressed or disabled, frameIndex keeps the
		// value it was given.
		if (graphicType == GRAPHIC_TYPE_ENABLED_UP)
		{
			// loop through the pulsing animation frames
			if (animationFrameIndex < (animationFrames.length - 1))
			{
				++animationFrameIndex;
			}
			else
			{
				animationFrameIndex = 0;
			}
			frameIndex = animationFrames[animationFrameIndex];
		}
	}
	
	public void onTouchEvent(int eventAction, float touchX, float touchY)
	{
		if (enabled)
		{
			if (eventAction == MotionEvent.ACTION_DOWN)
			{
				// The comparisons are strict: with x = 100 and radius 50, a touch at 51 to 149
				// hits, but exactly 50 or 150 misses.
				if (touchX > x - radius && touchX < x + radius && touchY > y - radius && touchY < y + radius)
				{
					graphicType = GRAPHIC_TYPE_ENABLED_DOWN;
					frameIndex = 1;
				}
			}
			else if (eventAction == MotionEvent.ACTION_UP)
			{
				// The release counts as a press wherever the touch went down, as long as it ends
				// inside the box. Any release returns the button to the pulse from its first
				// frame.
				if (touchX > x - radius && touchX < x + radius && touchY > y - radius && touchY < y + radius)
				{
					isPressed = true;
				}
				graphicType = GRAPHIC_TYPE_ENABLED_UP;
				frameIndex = 2;
				animationFrameIndex = 0;
			}
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		vertexBuffer.position(0);
		// Each vertex holds 3 position floats and then 2 texture floats, 20 bytes apart; moving
		// the buffer to float 3 makes the second pointer read the texture coordinates.
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		
		Matrix.setIdentityM(renderer.m_fIdentity, 0); // initialize to identity matrix
		Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1.0f);
		// The combined matrix is projection times view times this translation, and the scale is
		// applied to that product afterwards.
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		
		Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);
		
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.passBudgerSpriteTetures[frameIndex]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
}
