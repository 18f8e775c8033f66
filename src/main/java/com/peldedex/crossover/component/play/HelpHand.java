/*
 * Draws a hand pointer sprite at a position, switching between a down picture and an up picture
 * according to a flag. Callers move it by writing x and y, press or lift it with setIsDown, and
 * fade it with setAlpha. draw reads all three each time, using the same shared-matrix sequence as
 * the other play pieces but with no scale step.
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
 * isDown selects playScreenHelpTextures[HELP_HAND_DOWN] when down and [HELP_HAND_UP] when up.
 */
public class HelpHand {

    private static final String TAG = "HelpHand";
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    public float x = 0.0f;
    public float y = 0.0f;


    private float alpha = 1.0f;
    private boolean isDown = false;


    public HelpHand(GL2GameSurfaceRenderer renderer, float tx, float ty) {

        x = tx;
        y = ty;
        init(renderer);
    }

    /**
     * Builds no buffers, so init must be called before draw.
     */
    public HelpHand(GL2GameSurfaceRenderer renderer, Bundle data) {
    }

    public void init(GL2GameSurfaceRenderer renderer) {

        vertexBuffer = OpenGLUtils.createVertexBuffer(-31, -30, 225, 226);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

    }

    public Bundle getDataBundle() {
        return new Bundle();
    }


    /**
     * The inequality check only skips assigning the same value again; it has no other effect.
     */
    public void setIsDown(boolean value) {

        if (isDown != value) {
            isDown = value;
        }
    }

    public void setAlpha(float value) {

        alpha = value;
    }


    public void update() {

    }


    public void draw(GL2GameSurfaceRenderer renderer) {

        // Alpha is sent on every draw, so a value from setAlpha shows on the next frame.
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

        // The flag is read at draw time, so a change made through setIsDown shows on the next
        // frame.
        if (isDown) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenHelpTextures[TextureSource.HELP_HAND_DOWN]);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenHelpTextures[TextureSource.HELP_HAND_UP]);
        }
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }
}
