/*
 * Draws one textured background quad through the shared shader program of GL2GameSurfaceRenderer.
 * The constructor builds the vertex and index buffers once. Each draw call points the position and
 * texture attributes into the same buffer and builds projection × view × translation in the
 * renderer's shared scratch matrices. It then binds the background texture on unit 0 and issues
 * one indexed draw.
 */
package com.peldedex.crossover.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.OpenGLUtils;
import com.peldedex.crossover.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Background quad textured with playScreenTextures[PLAY_SCREEN_BG]. x and y shift it the same
 * way as the other play pieces.
 */
public class BackgroundStatic {
    private static final String TAG = "BackgroundStatic";
    private int itextIDs[] = new int[1];

    public float x = 0;
    public float y = 0;



    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    public BackgroundStatic(GL2GameSurfaceRenderer renderer) {

        vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 1024, 1024);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

    }

    public void destroy() {


    }

    public void draw(GL2GameSurfaceRenderer renderer) {

        vertexBuffer.position(0);
        // Vertices are interleaved at five floats (20 bytes) each: three position floats are read
        // from float offset 0, then two texture coordinates from float offset 3.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);

        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);


        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // m_fIdentity and m_fVPMatrix belong to the renderer and are overwritten by every piece's
        // draw, so they carry nothing from one call to the next.
        Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);

        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // This draw sets no iAlpha uniform, so the value left by the previous draw in the same
        // program applies.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.PLAY_SCREEN_BG]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

}
