/*
 * Draws a help picture of a caller-given size at a position, with adjustable alpha. The
 * constructor builds the buffers directly from the width and height and stores an index into the
 * renderer's help texture array. Each draw binds that array entry, following the same
 * shared-matrix sequence as the other play pieces.
 */
package com.peldedex.crossover.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class HelpMessage {

    private static final String TAG = "HelpMessage";
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    public float x = 0.0f;
    public float y = 0.0f;


    private float alpha = 1.0f;
    /**
     * An index into playScreenHelpTextures, not a GL texture name; it must be within that array's
     * range when draw runs.
     */
    private int texture;


    public HelpMessage(GL2GameSurfaceRenderer renderer, float tx, float ty, float twidth, float theight, int ttexture) {

        x = tx;
        y = ty;
        texture = ttexture;
        // The third and fourth arguments are theight - 1 and twidth - 1: for width 400 and height
        // 100 the call is (-1, -1, 99, 399).
        vertexBuffer = OpenGLUtils.createVertexBuffer(-1, -1, theight - 1, twidth - 1);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
        // init does nothing here, because the buffers are already built above.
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

        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenHelpTextures[texture]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }
}
