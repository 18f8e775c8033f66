/*
 * Draws a credits block as three stacked textured quads: a logo, then two name images, each placed
 * below the previous one by a fixed vertical offset from position. Each quad has its own vertex
 * buffer, and all three share one index buffer. Every draw() call rebuilds the renderer's shared
 * model and view-projection matrices three times, once before each quad. A caller scrolls the
 * block by changing position.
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

public class CreditDetails {

	private static final String TAG = "CreditDetails";
	public PointF position;
	/**
	 * This class never reads or updates this value.
	 */
	public float height = 2120;
	/**
	 * No method changes this value, so each name draw uploads 1.
	 */
	private float alpha = 1;

	private FloatBuffer logoVertexBuffer;
	private FloatBuffer name1VertexBuffer;
	private FloatBuffer name2VertexBuffer;
	private ShortBuffer drawListBuffer;


	public CreditDetails(GL2GameSurfaceRenderer renderer, PointF pos) {
		this.position = pos;
		
		// The 128 passed here equals the first name's y offset, and name1's 1024 equals the step
		// to the second name. Changing a quad's size therefore means changing those offsets below
		// as well.
		logoVertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 128, 512);
		name1VertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 1024, 512);
		name2VertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 1024, 512);
		
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void draw(GL2GameSurfaceRenderer renderer) {

		// The logo pass sets no alpha uniform, so the logo uses whatever value iAlpha last held
		// from an earlier draw.
		logoVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 4 * 5, logoVertexBuffer);
		logoVertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 4 * 5, logoVertexBuffer);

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

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
				renderer.textureSource.creditScreenTextures[TextureSource.CREDIT_LOGO]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		
		name1VertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 4 * 5, name1VertexBuffer);
		name1VertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 4 * 5, name1VertexBuffer);
		
		// The alpha uniform is set before this draw and stays in effect for the second name too;
		// that draw sets it again anyway.
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// With position (0, 500), the logo is translated by y -500 and the first name by -628.
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -(position.y+128), 1.0f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,
				renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,
				renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
				renderer.m_fVPMatrix, 0);
		
		// Unit 0 is made active explicitly here, matching the sampler value 0. The logo bind above
		// relies on unit 0 already being active.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
				renderer.textureSource.creditScreenTextures[TextureSource.CREDIT_NAME1]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		
		
		name2VertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 4 * 5, name2VertexBuffer);
		name2VertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 4 * 5, name2VertexBuffer);
		
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// The second name sits 1024 below the first: with position.y 500, the translation is
		// -1652.
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -(position.y+128+1024), 1.0f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,
				renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,
				renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
				renderer.m_fVPMatrix, 0);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
				renderer.textureSource.creditScreenTextures[TextureSource.CREDIT_NAME2]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	/**
	 * Releases only the buffer references. The credit textures stay in the renderer's texture
	 * source.
	 */
	public void destroy(){
		logoVertexBuffer = null;
		name1VertexBuffer = null;
		name2VertexBuffer = null;
		drawListBuffer = null;
	}
}
