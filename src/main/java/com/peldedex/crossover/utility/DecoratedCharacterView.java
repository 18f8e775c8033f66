/*
 * Draws a string as a row of textured quads with OpenGL ES 2.0, one quad per character. Each
 * character's index in textureMap picks the texture id at the same index of textureIds.
 * arrangeDrawTextureList rebuilds that per-character list and the total width, then
 * calculateDrawPosition turns the anchor x, y and the two alignment modes into drawX, drawY, where
 * the first glyph starts. draw uses only that derived state plus the renderer's shared matrix
 * arrays and shader handles. getDataBundle saves the state, and the Bundle constructor restores
 * it.
 */
package com.peldedex.crossover.utility;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class DecoratedCharacterView
{
	//private string
	private static final String		TAG					= "DecoratedCharacterView";

	/**
	 * hAlign is handled for LEFT, RIGHT and CENTER, and vAlign for TOP, BOTTOM and CENTER. Any
	 * other value leaves drawX or drawY at its previous value, which starts at 0.
	 */
	public static final int			ALIGN_LEFT			= 1;
	public static final int			ALIGN_RIGHT			= 2;
	public static final int			ALIGN_TOP			= 3;
	public static final int			ALIGN_BOTTOM		= 4;
	public static final int			ALIGN_CENTER		= 5;

	//public:x, y
	public float					x					= 0f;
	/**
	 * Writing the public x or y directly does not recompute drawX and drawY; setX and setY do.
	 */
	public float					y					= 0f;
	private float					scale				= 1;
	public float					alpha				= 1;

	//private int
	private int						itextIDs[];
	private int[]					textureDrawIDs;
	private int						graphicWidth, graphicHeight;
	private int						hAlign				= ALIGN_LEFT;
	private int						vAlign				= ALIGN_TOP;

	//private float
	private float					width				= 0;
	private float					drawX				= 0;
	private float					drawY				= 0;

	private FloatBuffer				vertexBuffer;
	private ShortBuffer				drawListBuffer;

	private String textureMap;

	private String					value				= "";

	public DecoratedCharacterView(GL2GameSurfaceRenderer renderer, float xFromTopLeft, float yFromTopLeft, String value, String textureMap, int[] textureIds, int textureWidth, int textureHeight, int graphicWidth, int graphicHeight, int hAlign, int vAlign)
	{
		x = xFromTopLeft;
		y = yFromTopLeft;
		this.value = value;
		init(renderer, textureMap, textureIds, textureWidth, textureHeight, graphicWidth, graphicHeight, hAlign, vAlign);
	}

	public DecoratedCharacterView(GL2GameSurfaceRenderer renderer, Bundle bundle, String textureMap, int[] textureIds, int textureWidth, int textureHeight, int graphicWidth, int graphicHeight, int hAlign, int vAlign)
	{
		// The keys match those written by getDataBundle. Texture settings are not saved, so they
		// must be passed in again.
		x = bundle.getFloat("x");
		y = bundle.getFloat("y");
		scale = bundle.getFloat("scale");
		alpha = bundle.getFloat("alpha");
		value = bundle.getString("value");

		init(renderer, textureMap, textureIds, textureWidth, textureHeight, graphicWidth, graphicHeight, hAlign, vAlign);
	}

	public void init(GL2GameSurfaceRenderer renderer, String textureMap, int[] textureIds, int textureWidth, int textureHeight, int graphicWidth, int graphicHeight, int hAlign, int vAlign)
	{
		this.graphicWidth = graphicWidth;
		this.graphicHeight = graphicHeight;
		this.hAlign = hAlign;
		this.vAlign = vAlign;

		itextIDs = textureIds;
		this.textureMap = textureMap;

		vertexBuffer = OpenGLUtils.createVertexBuffer(0f, 0f, textureHeight, textureWidth);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();

		// Runs last because it reads textureMap and itextIDs.
		arrangeDrawTextureList();
	}

	public Bundle getDataBundle()
	{
		Bundle b = new Bundle();
		b.putFloat("x", x);
		b.putFloat("y", y);
		b.putFloat("scale", scale);
		b.putFloat("alpha", alpha);
		b.putString("value", value);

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

	public String getValue()
	{
		return value;
	}

	public boolean setValue(String value)
	{
		boolean isSet;
		// Only a change of the shown text rebuilds the list and returns true.
		if( !value.equals(this.value) )
		{
			this.value = value;
			arrangeDrawTextureList();
			isSet = true;
		}
		else
		{
			isSet = false;
		}

		return isSet;
	}

	/**
	 * The list is rebuilt even for an identical array, and the new ids must cover every index that
	 * textureMap can yield.
	 */
	public void setTextureIds(int[] value)
	{
		itextIDs = value;
		arrangeDrawTextureList();
	}

	/**
	 * Generates the draw texture id list by upper value to local value and it's length by local number length for each character
	 */
	private void arrangeDrawTextureList()
	{
		int valueLength  = value.length();
		int index;

		textureDrawIDs = new int[valueLength];
		
		for( int n = 0; n < valueLength; n++ )
		{
			// Every character must occur in textureMap, because a missing one gives index -1 and
			// the array access throws. With textureMap "ABC", the value "CAB" takes ids at indexes
			// 2, 0 and 1.
			index = textureMap.indexOf(value.charAt(n));
			textureDrawIDs[n] = itextIDs[index];
		}

		width = (float) graphicWidth * valueLength;

		calculateDrawPosition();
	}

	/**
	 * Example: width 100 at scale 0.5 and x 300 gives drawX 300 for LEFT, 250 for RIGHT and 275
	 * for CENTER. BOTTOM and CENTER subtract the full or half scaled graphicHeight from y.
	 */
	private void calculateDrawPosition()
	{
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
		return (int) ((number / Math.pow(base, n - 1)) % base);
	}

	public void draw(GL2GameSurfaceRenderer renderer)
	{
		GLES20.glUniform1f(renderer.iAlpha, alpha);

		for( int n = 0; n < textureDrawIDs.length; n++ )
		{
			// Vertices interleave 3 position floats and 2 texture floats, a 20-byte stride.
			// position(3) makes the second pointer start at the first texture coordinate.
			vertexBuffer.position(0);
			GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);

			vertexBuffer.position(3);
			GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

			// Glyph n is shifted by graphicWidth * n * scale past drawX. The result is combined as
			// projection * view * model in the renderer's shared m_fVPMatrix, which is overwritten
			// for every glyph.
			Matrix.setIdentityM(renderer.m_fIdentity, 0);
			Matrix.translateM(renderer.m_fIdentity, 0, -(drawX + (graphicWidth * n * scale)), -drawY, 1);
			Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
			Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);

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
		// After this, draw would fail on the null list and buffers. The GL textures are not
		// deleted here.
		textureDrawIDs = null;
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
