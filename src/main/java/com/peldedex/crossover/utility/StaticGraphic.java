/*
 * Draws one textured quad of fixed size at position, with no scale or alpha of its own. It uses
 * the renderer's shared shader handles and matrices.
 */
package com.peldedex.crossover.utility;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class StaticGraphic
{
	//private string
	private static final String			TAG		= "StaticGraphic";

	//private int
	private int							textureID;

	//public PointF
	public PointF						position	= new PointF();

	//private FloatBuffer
	private FloatBuffer					vertexBuffer;

	//private ShortBuffer
	private ShortBuffer					drawListBuffer;

	public StaticGraphic(GL2GameSurfaceRenderer renderer, PointF position, PointF dimensions, int textureID)
	{
		this.textureID = textureID;
		// The caller's PointF is kept, not copied, so later changes to it move the graphic.
		this.position = position;

		// The quad size is fixed here, and dimensions is read only once.
		vertexBuffer = OpenGLUtils.createVertexBuffer(0f, 0f, dimensions.y, dimensions.x);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void draw(GL2GameSurfaceRenderer renderer)
	{
		// Interleaved 3 position and 2 texture floats give a 20-byte stride. Offset 3 starts the
		// texture coordinates.
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);

		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		Matrix.setIdentityM(renderer.m_fIdentity, 0);

		// The translation uses the negated position, as the number and character views do.
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1);

		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);

		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	public void destroy()
	{
		// draw must not be called after this, because the buffers are null.
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
