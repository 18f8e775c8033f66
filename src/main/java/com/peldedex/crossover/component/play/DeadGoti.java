/*
 * Draws a single token in one of two colours at a position, scaled about its own origin, using the
 * same shared-matrix sequence as the other play pieces. Constructing it with a type and a position
 * builds the buffers through init. Each draw then picks the black or white texture by type. There
 * is no update logic, so the caller changes position, scale and type by writing the fields
 * directly.
 */
package com.peldedex.crossover.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.OpenGLUtils;
import com.peldedex.crossover.data.TextureSource;
import com.peldedex.crossover.utility.Tween;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class DeadGoti {

    private static final String TAG = "Goti";
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    /**
     * These values are the reverse of Goti's, where black is 0 and white is 1, so a type copied
     * between the two classes has to be mapped rather than reused.
     */
    public static final int TYPE_WHITE = 0;
    public static final int TYPE_BLACK = 1;
    public int type = TYPE_BLACK;
    public float x = 0.0f;
    public float y = 0.0f;
    public float scale = 1.0f;
    public float radius = 40.0f;

    private float alpha = 1.0f;

    private Tween scaleTween;


    public DeadGoti(GL2GameSurfaceRenderer renderer, int tType, float tx, float ty) {

        x = tx;
        y = ty;
        type = tType;
        init(renderer);
    }

    /**
     * Builds no buffers and keeps the default fields, so init must run before draw.
     */
    public DeadGoti(GL2GameSurfaceRenderer renderer, Bundle data) {
    }

    public void init(GL2GameSurfaceRenderer renderer) {

        vertexBuffer = OpenGLUtils.createVertexBuffer(-32, -32, 32, 32);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

    }

    public Bundle getDataBundle() {
        return new Bundle();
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

        // scaleM post-multiplies, so the scale acts in model space before the translation: the
        // token grows around its own origin, not the screen origin. The z component is multiplied
        // by 0.
        Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);

        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // Any type other than TYPE_BLACK, including out-of-range values, draws the white texture.
        if (type == TYPE_BLACK) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BLACK_GOTI]);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.WHITE_GOTI]);
        }
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }
}
