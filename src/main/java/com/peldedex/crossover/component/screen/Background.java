/*
 * Draws one textured quad at a movable position, using the renderer's shared shader locations and
 * matrices. The constructor builds the vertex and index buffers once. Each draw() points the
 * attributes into the vertex buffer, builds a translation from position, combines it with view and
 * projection, binds the texture and draws six indices. destroy() only drops the buffer references.
 */
package com.peldedex.crossover.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Background {

	private static final String TAG = "Background";
	public PointF position = new PointF();
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	private int textureID;

	public Background(GL2GameSurfaceRenderer renderer, PointF pos,
			PointF textSize, int textureID) {
		this.textureID = textureID;
		// Keeps the caller's PointF itself rather than a copy, so changes the caller makes to it
		// move the quad on the next draw().
		this.position = pos;
		// 1px border offset
		vertexBuffer = OpenGLUtils.createVertexBuffer(-1, -1, textSize.y - 1,
				textSize.x - 1);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void draw(GL2GameSurfaceRenderer renderer) {

		// Both attribute pointers read one interleaved buffer with a 20-byte stride (five floats
		// per vertex): positions begin at float 0 and texture coordinates at float 3.
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 4 * 5, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 4 * 5, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);

		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y,
				1.0f);

		// The result is projection × view × model, written into the renderer's scratch arrays,
		// which every component overwrites on each draw.
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,
				renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,
				renderer.m_fVPMatrix, 0);

		// update the uniform matrix
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
				renderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	public void destroy() {
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
