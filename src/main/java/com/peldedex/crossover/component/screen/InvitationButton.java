/*
 * Shows an invitation banner: a background quad from a shared texture, plus a message quad whose
 * texture is generated at run time. The message bitmap holds the opponent icon scaled to 100 wide
 * and two lines of text. The bitmap is built and uploaded only once update() finds
 * renderer.textureSource.opponentIcon non-null; isReady then turns true. Touches inside a fixed
 * 540 by 100 box set isTouched. destroy() frees the generated texture and bitmap only if they were
 * created.
 */
package com.peldedex.crossover.component.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.google.android.gms.games.multiplayer.Participant;
import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.OpenGLUtils;
import com.peldedex.crossover.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class InvitationButton {

	private static final String TAG = "InvitationButton";
	private Bitmap textureBitmap;

	public PointF position = new PointF();
	private FloatBuffer bgVertexBuffer;
	private FloatBuffer msgVertexBuffer;
	private ShortBuffer drawListBuffer;
	/**
	 * Kept because update() and createTexture() receive no renderer argument.
	 */
	private GL2GameSurfaceRenderer renderer;
	private String participantName;
	private Bitmap participantIcon;
	/**
	 * A one-slot array so it can be passed to glDeleteTextures. It holds 0 until createTexture()
	 * stores the loaded texture.
	 */
	private int[] itextIDs = new int[1];
	/**
	 * Set by onTouchEvent() and never cleared in this class, so whoever reads it must reset it.
	 */
	public boolean isTouched = false;
	private boolean isTextureCreated;

	public boolean isReady = false;

	public InvitationButton(GL2GameSurfaceRenderer rendererParam, PointF pos,
			Participant inviter) {
		renderer = rendererParam;
		position = pos;

		bgVertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 128, 1024);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		msgVertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 128, 512);
		// Only the display name is kept; the Participant object itself is not stored.
		participantName = inviter.getDisplayName();
	}

	private void createTexture() {

		// The 512 by 128 size matches msgVertexBuffer's (128, 512) arguments. Erasing to
		// transparent leaves only the icon and the text visible.
		textureBitmap = Bitmap.createBitmap(512, 128, Bitmap.Config.ARGB_8888);
		textureBitmap.eraseColor(Color.TRANSPARENT);
		Canvas bmpCanvas = new Canvas();
		bmpCanvas.setBitmap(textureBitmap);

		participantIcon = renderer.textureSource.opponentIcon;

		Matrix m = new Matrix();
		// The icon is scaled to 100 units wide at the top-left corner, and its height uses the
		// same factor. For example, a 200-wide icon gives s = 0.5.
		float s = 100.0f / participantIcon.getWidth();
		m.setScale(s, s);
		Paint bmpPaint = new Paint();
		bmpPaint.setFilterBitmap(true);
		bmpCanvas.drawBitmap(participantIcon, m, bmpPaint);

		Log.d(TAG, "participantIcon size: " + participantIcon.getWidth() + "X"
				+ participantIcon.getHeight() + " scale:" + s);

		Paint txtPaint = new Paint();
		txtPaint.setTextSize(26);
		txtPaint.setAntiAlias(true);
		txtPaint.setColor(Color.parseColor("#FFFFFF"));

		String msg = participantName;
		// The text starts at x 105, just past the 100-wide icon. Baselines at 44 and 78 fit both
		// lines inside the 128-high bitmap.
		bmpCanvas.drawText(msg, 105, 44, txtPaint);
		msg = "is inviting you to play";
		bmpCanvas.drawText(msg, 105, 78, txtPaint);

		itextIDs[0] = OpenGLUtils.LoadTexture(textureBitmap, false);

		isReady = true;
	}

	public void update() {
		// Checked on every update() until the icon is available; the texture is then built once.
		// isTextureCreated prevents a second build and a second upload.
		if (!isTextureCreated) {
			if (renderer.textureSource.opponentIcon != null) {
				createTexture();
				isTextureCreated = true;
			}
		}
	}

	public void onTouchEvent(PointF location) {
		// The hit box is a fixed 540 by 100, not tied to the quad sizes. For position (50, 200),
		// it accepts 50 < x < 590 and 200 < y < 300.
		if (location.x > position.x && location.x < (position.x + 540)) {
			if (location.y > position.y && location.y < (position.y + 100)) {
				isTouched = true;
			}
		}
	}

	/**
	 * This parameter shadows the field, and the parameter is the one used here.
	 */
	public void draw(GL2GameSurfaceRenderer renderer) {

		bgVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 4 * 5, bgVertexBuffer);
		bgVertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 4 * 5, bgVertexBuffer);

		android.opengl.Matrix.setIdentityM(renderer.m_fIdentity, 0);

		android.opengl.Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y,
				1.0f);

		android.opengl.Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,
				renderer.m_fIdentity, 0);
		android.opengl.Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,
				renderer.m_fVPMatrix, 0);

		// update the uniform matrix
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
				renderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
				renderer.textureSource.getAOpponentScreenTextures[TextureSource.INVITATION_BOX]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

		msgVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 4 * 5, msgVertexBuffer);
		msgVertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 4 * 5, msgVertexBuffer);

		android.opengl.Matrix.setIdentityM(renderer.m_fIdentity, 0);

		// The message quad is offset 8 in y from the background so it sits inside the box.
		android.opengl.Matrix.translateM(renderer.m_fIdentity, 0, -position.x,
				-(position.y + 8), 1.0f);

		android.opengl.Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,
				renderer.m_fIdentity, 0);
		android.opengl.Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,
				renderer.m_fVPMatrix, 0);

		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
				renderer.m_fVPMatrix, 0);

		// Before createTexture() runs, this binds texture name 0. Callers can check isReady first.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, itextIDs[0]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	public void destroy(){
		// The banner's own texture and bitmap exist once update() has created them.
		if (isTextureCreated) {
			GLES20.glDeleteTextures(1, itextIDs, 0);
			textureBitmap.recycle();
		}
		bgVertexBuffer = null;
		drawListBuffer = null;
		msgVertexBuffer = null;
	}
	
}
