/*
 * Draws a spinning textured square for a progress indicator: update adds 10 degrees to the angle
 * per call, and draw builds a model matrix from the position and angle, combines it with the
 * renderer's view and projection matrices and draws the progress-circle texture. The matrices it
 * writes live on the renderer and are shared with other components, so each draw rebuilds them
 * from identity before uploading.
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

public class ProgressAnimation {

	private static final String TAG = "ProgressAnimation";
	
	public static final int TYPE_FULL_SCREEN = 0;
	public static final int TYPE_GENERAL_POPUP = 1;
	public static final int TYPE_QUIT_POPUP = 2;
	
	private int[] itextIDs;
	
	private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    
    public PointF position;
    
    private float angleInDegree;
    
	public ProgressAnimation(GL2GameSurfaceRenderer renderer, PointF position)
	{
		itextIDs = new int[1];
		this.position = new PointF();
		this.position = position;
		angleInDegree = 0.0f;
		// The corners passed span -32 to 32 on both axes, so the quad is centred on the origin and
		// the rotation turns it about its own centre.
		vertexBuffer = OpenGLUtils.createVertexBuffer(-32.0f, -32.0f, 32.0f, 32.0f);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public void update()
	{
		// The angle grows without wrapping; 36 calls make one full turn.
		angleInDegree += 10.0f;
	}
	
	/**
	 * The final render function
	 */
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		// Interleaved vertex layout: 3 position floats + 2 texture floats (20 bytes stride)
		vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1.0f);
        Matrix.rotateM(renderer.m_fIdentity, 0, angleInDegree, 0.0f, 0.0f, 1.0f);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.waitPopupScreenTextures[TextureSource.PROGRESS_CIRCLE]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
		
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	public void destroy()
	{
		// draw must not be called after this, as it reads both buffers.
		vertexBuffer = null;
	    drawListBuffer = null;
	}
	
}
