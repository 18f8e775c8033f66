/*
 * Holds a board position and draws the board texture as a single quad, in the same way as the
 * other play pieces. init builds the buffers, and each draw sets alpha, points the interleaved
 * attributes, builds projection × view × translation in the renderer's shared matrices, binds the
 * board texture and draws six indices. Position, block size and side count can only be read from
 * outside, and update and getDataBundle carry no state.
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
 * Board quad drawn with playScreenTextures[BOARD]. blockSize and aSideRoomCount are only
 * exposed through getters.
 */
public class Board {
    private static final String TAG = "Board";
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    private float x = 0.0f;
    private float y = 0.0f;
    private float blockSize = 120.0f;
    private int aSideRoomCount = 5;

    private float alpha = 1.0f;


    /**
     * Stores the position and builds the buffers; the renderer argument is not used.
     */
    public Board(GL2GameSurfaceRenderer renderer, float tx, float ty) {

        x = tx;
        y = ty;
        init();
    }

    /**
     * Leaves the position at 0,0 and builds no buffers, so init must be called before draw.
     */
    public Board(GL2GameSurfaceRenderer renderer, Bundle data) {
    }

    public void init() {


        vertexBuffer = OpenGLUtils.createVertexBuffer(-1, -1, 511, 511);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

    }

    /**
     * Returns a new empty Bundle on every call; no field is written into it.
     */
    public Bundle getDataBundle() {
        return new Bundle();
    }


    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getBlockSize() {
        return blockSize;
    }

    public int getAsideRoomCount() {
        return aSideRoomCount;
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
        // Translating by (-x, -y) means a board at x = 100 sits at -100 in model space before the
        // view matrix applies.
        Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);

        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BOARD]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        // Six unsigned-short indices form the two triangles of the quad.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }
}
