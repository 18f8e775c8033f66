/*
 * Shows a busy overlay: a transparent full-screen cover with a progress animation on top, advanced
 * on every update. The WAIT_FOR_* codes give callers a place to record why the wait is shown.
 */
package com.peldedex.crossover.screen;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.component.screen.Background;
import com.peldedex.crossover.component.screen.ProgressAnimation;
import com.peldedex.crossover.data.TextureSource;

public class WaitPopupScreen extends Screen
{
	private static final String TAG = "WaitPopupScreen";
	
	public static final int WAIT_FOR_CONNECT = 0;
	public static final int WAIT_FOR_AUTO_MATCH = 1;
	public static final int WAIT_FOR_INVITE_PLAYER = 2;
	public static final int WAIT_FOR_SEE_INVITATION = 3;
	public static final int WAIT_FOR_INVITED_OPP_READY = 4;
	public static final int WAIT_FOR_ACCEPT_INVITATION = 5;
	public static final int WAIT_FOR_LEAVE_ROOM = 6;
	
	/**
	 * Static, so one value is shared by every instance and outlives any single popup. It is meant
	 * to hold one of the WAIT_FOR_* codes 0 to 6.
	 */
	public static int waitPurposeCode;
	
	private Background trBackground;
	private ProgressAnimation prAni;
	
	public WaitPopupScreen(GL2GameSurfaceRenderer renderer)
	{
		trBackground = new Background(renderer, new PointF(0,0), new PointF(1024,1024), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
		prAni = new ProgressAnimation(renderer, new PointF(270,480));
		enabled = true;
	}
	
	public void update()
	{
		prAni.update();
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1f);
		
		trBackground.draw(renderer);
		prAni.draw(renderer);
	}
	
	public void destroy()
	{
		trBackground.destroy();
		
		prAni.destroy();
	}
}
