/*
 * Draws an integer as a row of digit textures with OpenGL ES 2.0, one quad per decimal digit.
 * arrangeDrawTextureList splits value into digits, most significant first, and maps each digit d
 * to textureIds[d], so the array needs entries for 0 to 9. calculateDrawPosition then turns x, y
 * and the alignment modes into the point where the first digit is drawn. setValue, setX, setY and
 * setScale each refresh the derived state that draw reads. getDataBundle saves only value.
 */
package com.peldedex.crossover.utility;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class DecoratedNumberView
{
	//private string
	private static final String	TAG					= "DecoratedNumberView";

	public static final int			ALIGN_LEFT			= 1;
	public static final int			ALIGN_RIGHT			= 2;
	public static final int			ALIGN_TOP			= 3;
	public static final int			ALIGN_BOTTOM		= 4;
	public static final int			ALIGN_CENTER		= 5;

	//float
	private float						x					= 0f;
	private float						y					= 0f;
	/**
	 * Writing the public scale field directly does not recompute drawX and drawY; setScale does.
	 */
	public float						scale				= 1;
	public float						alpha				= 1;

	//private int
	private int[]					itextIDs;
	private int[]					textureDrawIDs;
	private int						graphicWidth, graphicHeight;
	private int						hAlign				= ALIGN_LEFT;
	private int						vAlign				= ALIGN_TOP;
	private int						value				= 0;

	//private float
	private float						width				= 0;
	private float						drawX				= 0;
	private float						drawY				= 0;

	private FloatBuffer				vertexBuffer;
	private ShortBuffer				drawListBuffer;

	public DecoratedNumberView(GL2GameSurfaceRenderer renderer, float xFromTopLeft,
	                           float yFromTopLeft, int value, int[] textureIds, int textureWidth,
	                           int textureHeight, int graphicWidth, int graphicHeight,
	                           int hAlign, int vAlign)
	{
		this.value = value;

		init(renderer, xFromTopLeft, yFromTopLeft, textureIds, textureWidth, textureHeight,
				graphicWidth, graphicHeight, hAlign, vAlign);
	}

	public DecoratedNumberView(GL2GameSurfaceRenderer renderer, float xFromTopLeft,
	                           float yFromTopLeft, Bundle bundle, int[] textureIds,
	                           int textureWidth, int textureHeight, int graphicWidth,
	                           int graphicHeight, int hAlign, int vAlign)
	{
		// Only the number comes from the bundle. Position and textures come from the arguments.
		value = bundle.getInt("value");

		init(renderer, xFromTopLeft, yFromTopLeft, textureIds, textureWidth, textureHeight,
				graphicWidth, graphicHeight, hAlign, vAlign);
	}

	public void init(GL2GameSurfaceRenderer renderer, float xFromTopLeft, float yFromTopLeft,
	                 int[] textureIds, int textureWidth, int textureHeight, int graphicWidth,
	                 int graphicHeight, int hAlign, int vAlign)
	{
		this.x = xFromTopLeft;
		this.y = yFromTopLeft;
		this.graphicWidth = graphicWidth;
		this.graphicHeight = graphicHeight;
		this.hAlign = hAlign;
		this.vAlign = vAlign;

		itextIDs = textureIds;

		vertexBuffer = OpenGLUtils.createVertexBuffer(0f, 0f, textureHeight, textureWidth);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();

		arrangeDrawTextureList();
	}

	public Bundle getDataBundle()
	{
		Bundle b = new Bundle();
		b.putInt("value", value);

		return b;
	}

	public float getX()
	{
		return x;
	}

	public void setX(float value)
	{
		x = value;
		calculateDrawPosition();
	}

	public float getY()
	{
		return y;
	}

	public void setY(float value)
	{
		y = value;
		calculateDrawPosition();
	}

	public float getScale()
	{
		return scale;
	}

	public void setScale(float value)
	{
		scale = value;
		calculateDrawPosition();
	}

	public float getWidth()
	{
		return width;
	}

	public void setValue(int value)
	{
		// An unchanged value skips the rebuild, so repeating the same number every frame costs
		// only a comparison.
		if( this.value != value )
		{
			this.value = value;
			arrangeDrawTextureList();
		}
	}

	/**
	 * Generates the draw texture id list by upper value to local value and it's length by local number length for each character
	 */
	private void arrangeDrawTextureList()
	{
		// The digit count comes from the decimal string, so 0 gives one digit and 407 gives three.
		int length = String.valueOf(value).length();
		
		textureDrawIDs = new int[length];
		
		for( int n = 0; n < length; n++ )
		{
			// For n = 0 this asks for digit position length, the most significant digit, so the
			// ids are stored left to right.
			int digit = getNthDigit(value, 10, length - n);
			textureDrawIDs[n] = itextIDs[digit];
		}

		width = (float) graphicWidth * length;

		calculateDrawPosition();
	}

	private void calculateDrawPosition()
	{
		// Example: three digits of graphicWidth 16 at scale 2 have a scaled width of 96. With x
		// 200, drawX is 200, 104 or 152 for LEFT, RIGHT or CENTER. An alignment outside these
		// cases leaves drawX or drawY unchanged.
		switch( hAlign )
		{
			case ALIGN_LEFT:
				drawX = x;
				break;
			case ALIGN_RIGHT:
				drawX = x - (width * scale);
				break;
			case ALIGN_CENTER:
				drawX = x - ((width * scale) / 2);
				break;
		}

		switch( vAlign )
		{
			case ALIGN_TOP:
				drawY = y;
				break;
			case ALIGN_BOTTOM:
				drawY = y - (graphicHeight * scale);
				break;
			case ALIGN_CENTER:
				drawY = y - ((graphicHeight * scale) / 2);
				break;
		}
	}

	private int getNthDigit(int number, int base, int n)
	{
		// Divides by base^(n-1) in floating point and keeps the remainder, truncated. For 407: n 3
		// gives 4.07 % 10, so 4; n 2 gives 40.7 % 10 = 0.7, so 0; n 1 gives 7.
		return (int) ((number / Math.pow(base, n - 1)) % base);
	}

	public void draw(GL2GameSurfaceRenderer renderer)
	{
		GLES20.glUniform1f(renderer.iAlpha, alpha);

		for( int n = 0; n < textureDrawIDs.length; n++ )
		{
			// Interleaved 3 position and 2 texture floats give a 20-byte stride. Offset 3 starts
			// the texture coordinates.
			vertexBuffer.position(0);
			GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20,
					vertexBuffer);

			vertexBuffer.position(3);
			GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20,
					vertexBuffer);

			Matrix.setIdentityM(renderer.m_fIdentity, 0);
			// Each digit is shifted by graphicWidth * n * scale, and the shared renderer matrices
			// are overwritten on every pass.
			Matrix.translateM(renderer.m_fIdentity, 0, -(drawX + (graphicWidth * n * scale)), -drawY, 1);
			Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,
					renderer.m_fIdentity, 0);
			Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,
					renderer.m_fVPMatrix, 0);

			// To Scale as per width, for each character
			Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);

			GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureDrawIDs[n]);
			GLES20.glUniform1i(renderer.iTexLoc, 0);

			GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		}
	}

	public void destroy()
	{
		// draw must not be called after this, because the digit list and buffers are null.
		textureDrawIDs = null;
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
