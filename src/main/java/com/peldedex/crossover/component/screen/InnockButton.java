/*
 * Combines a drawn textured quad with a rectangular hit area that can differ from the texture
 * size. onTouchEvent() latches isTouched when a finger lifts strictly inside (x, y, width,
 * height). The flag stays set until update() clears it. draw() uploads the button's alpha, then
 * draws the quad with the same translate-view-projection steps as the other screen quads.
 */
package com.peldedex.crossover.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class InnockButton {

	private static final String TAG = "InnockButton";
	public float x = 0;
	public float y = 0;
	public float width = 0;
	public float height = 0;
	private boolean isTouched = false;
	private float alpha = 1;
	private int texture;

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	
	/**
	 * The hit box comes from w and h, while the quad comes from tW and tH. It is built with the
	 * same -1 offsets that Background uses.
	 */
	public InnockButton(GL2GameSurfaceRenderer renderer, float posX, float posY,
			float w, float h, int texture, float tW, float tH) {
		x = posX;
		y = posY;
		width = w;
		height = h;
		this.texture = texture;
		vertexBuffer = OpenGLUtils.createVertexBuffer(-1, -1, tH-1, tW-1);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		init(renderer);
	}

	public void init(GL2GameSurfaceRenderer renderer) {

	}

	public Bundle getDataBundle() {
		return new Bundle();
	}

	public void setAlpha(float value) {
		alpha = value;
	}

	public boolean getIsTouched() {
		return isTouched;
	}

	/**
	 * Clears the latched touch. Read getIsTouched() before calling this each frame, or a release
	 * is lost; without calling it, one release keeps reporting true.
	 */
	public void update() {
		isTouched = false;
	}

	public void onTouchEvent(int action, PointF location) {
		// Only ACTION_UP counts, so a press registers once, on release. The bounds are strict:
		// with x 100 and width 200, only 100 < location.x < 300 is accepted.
		switch (action) {
		case MotionEvent.ACTION_UP:
			if (location.x > x && location.x < (x + width)) {
				if (location.y > y && location.y < (y + height)) {
					isTouched = true;
				}
			}
			break;
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer) {

		// The alpha is uploaded before drawing and stays in the shader for later draws that do not
		// set their own.
		GLES20.glUniform1f(renderer.iAlpha, alpha);

		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 4 * 5, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 4 * 5, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);

		Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1.0f);

		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,
				renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,
				renderer.m_fVPMatrix, 0);

		// update the uniform matrix
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
				renderer.m_fVPMatrix, 0);

		// Binds to the currently active texture unit, which must be unit 0 to match the sampler
		// value below.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
}
