/*
 * Draws a toggle button whose texture follows an on/off state, with a hit rectangle separate from
 * the texture-sized quad. A touch strictly inside the rectangle flips isOn and sets
 * isStateChanged. The flag stays set until update() clears it, so callers read it once per frame
 * before update(). Unlike the other quads, this one builds its own index buffer.
 */
package com.peldedex.crossover.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class OnOffButton {

	private static final String TAG = "OnOffButton";
	private float alpha = 1;

	private PointF position;
	private int onTextureID;
	private int offTextureID;
	private PointF size;
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	/**
	 * A one-frame flag: onTouchEvent() sets it and update() clears it.
	 */
	private boolean isStateChanged = false;
	private boolean isOn = true;

	/**
	 * These type constants are not referenced by this class.
	 */
	public static final int TYPE_SMALL = 1;
	public static final int TYPE_BIG = 2;

	public OnOffButton(GL2GameSurfaceRenderer renderer, PointF pos,
			PointF dimention, boolean isOnParam, PointF tetureSize,
			int onTexureParam, int offTextureParam) {
		position = pos;
		isOn = isOnParam;
		onTextureID = onTexureParam;
		offTextureID = offTextureParam;
		size = dimention;

		// Uses the texture size, in y-then-x order, without the -1 offsets that Background
		// applies.
		vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, tetureSize.y,
				tetureSize.x);

		// Two triangles sharing vertices 0 and 2 cover the quad. GLES20 reads client index arrays
		// from native memory, so the buffer must be direct and in native order. position(0)
		// rewinds it after put() so drawing starts at the first index.
		short drawOrder[] = { 0, 1, 2, 0, 2, 3 };
		drawListBuffer = ByteBuffer.allocateDirect(drawOrder.length * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		drawListBuffer.put(drawOrder);
		drawListBuffer.position(0);
	}

	public boolean getIsStateChanged() {
		return isStateChanged;
	}

	public boolean getIsOn() {
		return isOn;
	}

	public void update() {
		isStateChanged = false;
	}

	/**
	 * Each hit inside the box flips the state, so two hits in the same frame cancel out while
	 * isStateChanged stays true. Edge points are rejected.
	 */
	public void onTouchEvent(PointF location) {
		if (location.x > position.x && location.x < (position.x + size.x)) {
			if (location.y > position.y && location.y < (position.y + size.y)) {
				isOn = !isOn;
				isStateChanged = true;
			}
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer) {

		GLES20.glUniform1f(renderer.iAlpha, alpha);

		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 4 * 5, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 4 * 5, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);

		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y,
				1.0f);

		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,
				renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,
				renderer.m_fVPMatrix, 0);

		// update the uniform matrix
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
				renderer.m_fVPMatrix, 0);

		// Unit 0 is made active so the bind matches the sampler value 0 set below.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		if (isOn)
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, onTextureID);
		else
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, offTextureID);

		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	/**
	 * The on and off textures come from the caller and are not deleted here.
	 */
	public void destroy(){
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
