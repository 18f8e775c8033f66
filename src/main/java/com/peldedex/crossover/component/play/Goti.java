/*
 * Represents an interactive token that stores a position, a colour and a sprite frame. It turns a
 * touch inside its square hit area into a pressed flag and draws the current frame from that
 * colour's sprite array. setGraphicType picks a still frame or starts a glow animation, and update
 * advances that animation by one call's worth. Because draw reads graphicIndex to pick the
 * texture, update must run every frame for the glow to move. Drawing follows the shared-matrix
 * sequence of the other play pieces, with a scale about the token's origin.
 */
package com.peldedex.crossover.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Goti {

    private static final String TAG = "Goti";
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    /**
     * Black is 0 and white is 1 here, the reverse of DeadGoti's constants.
     */
    public static final int TYPE_BLACK = 0;
    public static final int TYPE_WHITE = 1;
    public int type = TYPE_BLACK;
    public float x = 0.0f;
    public float y = 0.0f;
    public float scale = 1.0f;
    public float radius = 40.0f;

    private float alpha = 1.0f;


    public static final int GRAPHIC_TYPE_NORMAL = 0;
    public static final int GRAPHIC_TYPE_GLOW = 1;
    public static final int GRAPHIC_TYPE_GLOW_ANIMATION = 2;
    private int graphicType = GRAPHIC_TYPE_NORMAL;

    /**
     * Frame index into the colour's sprite array: 0 when normal, 1 to 6 when glowing. It reaches
     * 6, so each sprite array needs at least seven entries.
     */
    public int graphicIndex = 0;
    private boolean isAnimationMovingForward = true;
    /**
     * Number of updates left before the next frame step; it counts down from 3.
     */
    private int animationInterval = 3;

    public boolean isPressed = false;
    /**
     * False by default, so touches are ignored until a caller enables the token.
     */
    public boolean enabled = false;

    public Goti(GL2GameSurfaceRenderer renderer, int tType, float tx, float ty) {

        x = tx;
        y = ty;
        type = tType;
        init(renderer);
    }

    public Goti(GL2GameSurfaceRenderer renderer, Bundle data) {
    }

    public void init(GL2GameSurfaceRenderer renderer) {


        vertexBuffer = OpenGLUtils.createVertexBuffer(-40, -40, 88, 88);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

    }

    public Bundle getDataBundle() {
        return new Bundle();
    }


    /**
     * Acts only when the type changes, so setting GLOW_ANIMATION again does not restart the cycle.
     * An unknown value is stored but leaves graphicIndex as it was.
     */
    public void setGraphicType(int value) {

        if (graphicType != value) {
            graphicType = value;
            switch (graphicType) {
                case GRAPHIC_TYPE_NORMAL:
                    graphicIndex = 0;
                    break;
                case GRAPHIC_TYPE_GLOW:
                    graphicIndex = 1;
                    break;
                case GRAPHIC_TYPE_GLOW_ANIMATION:
                    graphicIndex = 1;
                    isAnimationMovingForward = true;
                    animationInterval = 3;
                    break;
            }
        }
    }

    public void update() {

        // Glow animation ping-pongs the sprite frame between 1 and 6, stepping every 3 updates
        if (graphicType == GRAPHIC_TYPE_GLOW_ANIMATION) {
            // Starting from frame 1, three calls reach frame 2 and fifteen reach frame 6. The
            // direction then flips and fifteen more calls return to 1, giving a period of 30
            // calls.
            animationInterval--;
            if (animationInterval == 0) {
                animationInterval = 3;
                if (isAnimationMovingForward) {
                    graphicIndex++;
                    if (graphicIndex == 6) {
                        isAnimationMovingForward = false;
                    }
                } else {
                    graphicIndex--;
                    if (graphicIndex == 1) {
                        isAnimationMovingForward = true;
                    }
                }
            }
        }
    }

    public void onTouchEvent(float tx, float ty) {

        if (enabled) {
            // The hit area is a square of side 2 × radius around (x, y) with open bounds: with
            // radius 40 and x = 100, tx must lie strictly between 60 and 140. A hit only sets
            // isPressed and nothing here clears it, so the caller must reset it.
            if (tx > (x - radius) && tx < (x + radius) && ty > (y - radius) && ty < (y + radius)) {
                isPressed = true;
            }
        }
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

        Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);

        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // Any type other than TYPE_WHITE draws from the black sprite array.
        if (type == TYPE_WHITE) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.whiteTokenSpriteTetures[graphicIndex]);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.blackTokenSpriteTetures[graphicIndex]);
        }
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }
}
