/*
 * Draws a shadow sprite at a position, with an alpha and a scale that a caller can change between
 * frames through the setters. init builds the buffers. Each draw applies the stored alpha, builds
 * projection × view × translation in the renderer's shared matrices, applies the scale and draws
 * the shadow texture once.
 */
package com.peldedex.crossover.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.OpenGLUtils;
import com.peldedex.crossover.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Shadow quad drawn with playScreenTextures[GOTI_SHADOW]. Scale and alpha are set through
 * setters and take effect on the next draw.
 */
public class GotiShadow {

    private static final String TAG = "GotiShadow";
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    public float x = 0.0f;
    public float y = 0.0f;

    private float alpha = 1.0f;
    private float scale = 1.0f;


    public GotiShadow(GL2GameSurfaceRenderer renderer, float tx, float ty) {

        x = tx;
        y = ty;
        init(renderer);
    }

    /**
     * Builds no buffers, so init must be called before draw.
     */
    public GotiShadow(GL2GameSurfaceRenderer renderer, Bundle data) {
    }

    public void init(GL2GameSurfaceRenderer renderer) {

        vertexBuffer = OpenGLUtils.createVertexBuffer(-32, -32, 32, 32);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

    }

    public Bundle getDataBundle() {
        return new Bundle();
    }


    /**
     * The value is not range-checked and goes straight into scaleM, so 0 collapses the quad to a
     * point and a negative value flips it about its origin.
     */
    public void setScale(float value) {

        scale = value;
    }

    /**
     * Stored as given and sent to iAlpha on the next draw.
     */
    public void setAlpha(float value) {

        alpha = value;
    }


    public void update() {

    }


    public void draw(GL2GameSurfaceRenderer renderer) {


        GLES20.glUniform1f(renderer.iAlpha, alpha);

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);

        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);


        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);

        // Applied after the projection and view product, so the scale works in model space around
        // the quad's local origin.
        Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);

        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.GOTI_SHADOW]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }
}
