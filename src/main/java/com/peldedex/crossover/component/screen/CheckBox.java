/*
 * Draws a 64 by 64 checkbox quad whose texture follows a boolean state, using the same per-draw
 * transform as the other screen quads. The state is set by the constructor and flipped only by
 * invert(). The class has no touch handling, so callers decide when to invert. The next draw()
 * then picks the checked or unchecked image from the renderer's common texture array.
 */
package com.peldedex.crossover.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.OpenGLUtils;
import com.peldedex.crossover.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class CheckBox {

	private static final String TAG = "CheckBox";
	public PointF position = new PointF();
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	private boolean isChecked;

	public CheckBox(GL2GameSurfaceRenderer renderer, PointF pos,
			boolean isCheckedParam) {
		this.position = pos;
		this.isChecked = isCheckedParam;

		// The quad extent is fixed at 64 by 64 here and is not taken from any parameter.
		vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 64, 64);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	/**
	 * Each call flips the state, so two calls restore it. The change appears on the next draw().
	 */
	public void invert() {
		isChecked = !isChecked;
	}

	public void draw(GL2GameSurfaceRenderer renderer) {

		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 4 * 5, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 4 * 5, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);

		// The translation is the negated position: position (200, 300) gives a translation of
		// (-200, -300, 1).
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y,
				1.0f);

		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,
				renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,
				renderer.m_fVPMatrix, 0);

		// update the uniform matrix
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
				renderer.m_fVPMatrix, 0);

		// Checked draws commonTextures[CHK_BX_CHECKED], unchecked commonTextures[CHK_BX_UNCHECKED].
		if (isChecked)
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
					renderer.textureSource.commonTextures[TextureSource.CHK_BX_CHECKED]);
		else
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
					renderer.textureSource.commonTextures[TextureSource.CHK_BX_UNCHECKED]);

		// The sampler reads unit 0, and the bind above goes to whichever unit is active, so unit 0
		// must be the active one.
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	/**
	 * Only drops the buffer references. The textures belong to the renderer's texture source and
	 * are not deleted here. Calling draw() afterwards throws NullPointerException.
	 */
	public void destroy() {
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
