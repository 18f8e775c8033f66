/*
 * Shows a player's picture and name as two quads: a back plate that is either normal or glowing,
 * and a texture painted once at init from the picture and the name. init draws a rounded mask into
 * a 256 by 256 transparent bitmap, paints the picture through it, writes the name above or below
 * it and uploads the result as a GL texture. draw then renders the plate at (x, y) and the painted
 * texture shifted ten units along each axis, using graphicType to choose the plate.
 */
package com.peldedex.crossover.component.play;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.os.Bundle;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.OpenGLUtils;
import com.peldedex.crossover.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class PlayerIcon
{
	private static final String TAG = "PlayerIcon";
	
	public static final int GRAPHIC_TYPE_NORMAL = 0;
	public static final int GRAPHIC_TYPE_GLOW = 1;
	
	/***************************************
	*                              PUBLIC                               *
	*                                                                        *
	/***************************************/
	
	public float x = 0;
	public float y = 0;

	/***************************************
	*                             PRIVATE                               *
	*                                                                        *
	/***************************************/

	private FloatBuffer iconBackVertexBuffer;
	private FloatBuffer iconVertexBuffer;
	private ShortBuffer drawListBuffer;
	private GL2GameSurfaceRenderer renderer;
	/**
	 * Holds the GL texture id returned by LoadTexture in init; draw binds it for the icon quad.
	 */
	private int[] itextIDs = new int[]{0};
	private Bitmap textureBitmap;
	private float alpha = 1;
	/**
	 * Decides where the name is written in the texture: above the picture when true, below it when
	 * false.
	 */
	private boolean isMe = true;
	private int graphicType = GRAPHIC_TYPE_NORMAL;
	
	/***************************************
	*                            FUNCTIONS                             *
	*                                                                        *
	/***************************************/
	
	//CONSTRUCTOR
	public PlayerIcon(
			GL2GameSurfaceRenderer renderer, float _x, float _y,
			Bitmap iconBMP, String playerName, boolean _isMe)
	{
		x = _x;
		y = _y;
		
		isMe = _isMe;
		
		init(renderer, iconBMP, playerName);
	}
	
	public PlayerIcon(GL2GameSurfaceRenderer renderer, Bundle data)
	{
		
	}
	
	public void init(GL2GameSurfaceRenderer renderer, Bitmap iconBMP, String playerName)
	{
		this.renderer = renderer;

		// A null picture falls back to the renderer's default icon, so the scaling below always
		// has a bitmap to measure.
		if (iconBMP == null)
		{
			iconBMP = renderer.textureSource.playerDefaultIcon;
		}
		
	    iconBackVertexBuffer = OpenGLUtils.createVertexBuffer(-1, -1, 127, 127);
	    // The 78 and 178 here are the same values used for the mask rectangle drawn into the
	    // texture below.
	    iconVertexBuffer = OpenGLUtils.createVertexBuffer(-78, -78, 178, 178);
	    
	    drawListBuffer = OpenGLUtils.createDrawListBuffer();
	    
        int textureDim = 256;
	    textureBitmap = Bitmap.createBitmap(textureDim, textureDim, Bitmap.Config.ARGB_8888);
        textureBitmap.eraseColor(Color.TRANSPARENT);
        
        Canvas bmpCanvas = new Canvas();
        bmpCanvas.setBitmap(textureBitmap);
        
        Paint bmpPaint = new Paint();
		bmpPaint.setFilterBitmap(true);
		bmpPaint.setAntiAlias(true);
		
		// rounded mask, then the icon is drawn into it
		RectF r = new RectF(78, 78, 178, 178);
		bmpCanvas.drawRoundRect(r, 8, 8, bmpPaint);
		// SRC_IN keeps later pixels only where the rounded rectangle already made the bitmap
		// opaque, so the picture is clipped to the 100 by 100 rounded square.
		bmpPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		Matrix m = new Matrix();
		// The scale comes from the width alone. A 200 by 200 picture is drawn at 0.5 and fills the
		// square; a 200 by 300 one also gets 0.5, giving 100 by 150, and the mask cuts off the
		// lower 50 pixels.
		float iconScale = 100f / iconBMP.getWidth();
		
		m.setTranslate(78, 78);
		m.preScale(iconScale, iconScale);
		bmpCanvas.drawBitmap(iconBMP, m, bmpPaint);

		//Draw name
		Paint txtPaint = new Paint();
		txtPaint.setTextSize(20);
		txtPaint.setAntiAlias(true);
		txtPaint.setTextAlign(Paint.Align.CENTER);
		txtPaint.setColor(0xFF000000);
		// The name is centered horizontally at 128. A baseline of 60 sits above the mask top at
		// 78; a baseline of 206 sits below its bottom at 178.
		bmpCanvas.drawText(playerName, 128, isMe ? 60 : 206, txtPaint);
		
		itextIDs[0] = OpenGLUtils.LoadTexture(textureBitmap, false);
	}
	
	public void setGraphicType(int value)
	{
		graphicType = value;
	}
	
	public Bundle getDataBundle()
	{
		return new Bundle();
	}
	
	public void update()
	{
		
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		//DRAW ICON BACK
		iconBackVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, iconBackVertexBuffer);
		iconBackVertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, iconBackVertexBuffer);
		
		// Fully qualified because android.graphics.Matrix is imported for the bitmap transform.
		android.opengl.Matrix.setIdentityM(renderer.m_fIdentity, 0); // initialize to identity matrix
		android.opengl.Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1.0f);
		android.opengl.Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		android.opengl.Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);

		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
		
		// Any value other than GRAPHIC_TYPE_NORMAL selects the glow plate.
		if (graphicType == GRAPHIC_TYPE_NORMAL)
		{
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.PLAYER_ICON_BACK_NORMAL]);
		}
		else
		{
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.PLAYER_ICON_BACK_GLOW]);
		}
		
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		
		//DRAW ICON
		iconVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, iconVertexBuffer);
		iconVertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, iconVertexBuffer);

		android.opengl.Matrix.setIdentityM(renderer.m_fIdentity, 0); // initialize to identity matrix
		// The same shared matrix fields are rebuilt for the second quad, shifted by 10 on each
		// axis from the plate.
		android.opengl.Matrix.translateM(renderer.m_fIdentity, 0, -(x + 10), -(y + 10), 1.0f);
		android.opengl.Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		android.opengl.Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, itextIDs[0]);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
}
