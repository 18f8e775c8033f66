/*
 * Shows a credits list over a full-screen background, plus a back button. The list scrolls upward
 * by itself one unit per update and can also be dragged up or down with a finger. onTouchEvent
 * forwards every action to the back button and tracks one active pointer for dragging. update,
 * called each frame, turns a back-button touch into the wantToBack flag and disables input, then
 * advances the auto-scroll only while no pointer is active. draw paints the background, then the
 * list, then the button, and the owner reads wantToBack after each update because update clears it
 * first.
 */
package com.peldedex.crossover.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.component.screen.Background;
import com.peldedex.crossover.component.screen.CreditDetails;
import com.peldedex.crossover.component.screen.InnockButton;
import com.peldedex.crossover.data.TextureSource;

public class CreditScreen extends Screen
{
    private static final String            TAG                  = "CreditScreen";
    
    private GL2GameSurfaceRenderer         renderer;
    private Background                     background;
    private CreditDetails                  creditDetails;
    private InnockButton                    backButton;
    /**
     * Set for a single update after the back button is touched, and cleared at the start of the
     * next update.
     */
    public boolean                      wantToBack           = false;
    
    private static final int               INVALID_POINTER_ID   = -1;
    /**
     * Id of the finger currently dragging the list, or INVALID_POINTER_ID when none. While it is
     * set, update pauses the auto-scroll.
     */
    private int                            mActivePointerId     = INVALID_POINTER_ID;
    
    /**
     * Scaled y of the active pointer at the last processed event. Each move scrolls the list by
     * the difference from this value.
     */
    private float                          lastTouchY;
    
    public CreditScreen(GL2GameSurfaceRenderer renderer)
    {
        this.renderer = renderer;
        
        background = new Background(this.renderer, new PointF(0, 0), new PointF(
                1024, 1024), renderer.textureSource.commonTextures[TextureSource.COMMON_MAIN_SCREEN_BG]);
        // The list starts at y = 300 and moves only through changes to creditDetails.position.y in
        // update and onTouchEvent.
        creditDetails = new CreditDetails(this.renderer, new PointF(12, 300));
        
        backButton = new InnockButton(this.renderer, 11, 886, 64, 64,
                renderer.textureSource.commonTextures[TextureSource.BACK_BUTTON], 64, 64);
        
        enabled = true;
    }
    
    public void update()
    {
        // Clearing the flag first makes wantToBack a signal that lasts one update.
        wantToBack = false;
        
        if (backButton.getIsTouched())
        {
            backButton.update();
            
            // With input disabled, onTouchEvent returns early, so the back action is reported once
            // until enabled is set again.
            enabled = false;
            renderer.soundManager.playSound(
                    renderer.soundManager.buttonSoundID, false, 1.0f);
            
            wantToBack = true;
        }
        
        // Auto-scroll only runs while no finger holds the list. Once the list has moved fully
        // above the top it restarts from y = 1000; with a height of 2120, it wraps when y passes
        // -2120.
        if (mActivePointerId == INVALID_POINTER_ID)
        {
            creditDetails.position.y -= 1f;
            if (creditDetails.position.y < -creditDetails.height)
                creditDetails.position.y = 1000;
        }
    }
    
    public void draw(GL2GameSurfaceRenderer renderer)
    {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The alpha is forced to full opacity, so the inherited alpha field has no effect on this
        // screen.
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);
        
        background.draw(renderer);
        creditDetails.draw(renderer);
        
        backButton.draw(renderer);
    }
    
    public void onTouchEvent(MotionEvent event)
    {
        if (!enabled)
            return;
        
        PointF touchPos = renderer.getScaledTouchLocation(event.getX(),
                event.getY());
        // The button receives every action, not only ACTION_UP, and decides itself when it counts
        // as touched.
        backButton.onTouchEvent(event.getAction(), touchPos);
        
        final int action = event.getAction();
        // Masking drops the pointer-index bits, so multi-touch actions such as ACTION_POINTER_UP
        // match their case.
        switch (action & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            {
                final PointF pos = renderer.getScaledTouchLocation(
                        event.getX(), event.getY());
                lastTouchY = pos.y;
                // On ACTION_DOWN, index 0 is the only pointer. Its id is stored rather than its
                // index, because indices can shift as other fingers come and go.
                mActivePointerId = event.getPointerId(0);
                break;
            }
                
            case MotionEvent.ACTION_MOVE:
            {
                if (mActivePointerId != INVALID_POINTER_ID)
                {
                    // The stored id is turned back into this event's index before coordinates are
                    // read.
                    final int pointerIndex = event
                            .findPointerIndex(mActivePointerId);
                    
                    final PointF pos = renderer.getScaledTouchLocation(
                            event.getX(pointerIndex), event.getY(pointerIndex));
                    
                    float dy = pos.y - lastTouchY;
                    // A drag that would push the list below the bottom of the game screen jumps it
                    // to just above the top, and one that would move it fully above the top jumps
                    // it to the bottom, so dragging wraps like the auto-scroll. Example with
                    // height 2120: at y = -2115, dy = -10 gives -2125, which is below -2120, so y
                    // becomes GAME_SCREEN_HEIGHT.
                    if (creditDetails.position.y + dy > GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT)
                        creditDetails.position.y = -creditDetails.height;
                    else if (creditDetails.position.y + dy < -creditDetails.height)
                        creditDetails.position.y = GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT;
                    else
                        creditDetails.position.y += dy;
                    // lastTouchY is updated in every branch, so the next move measures from this
                    // point even after a wrap.
                    lastTouchY = pos.y;
                }
                
                break;
            }
                
            case MotionEvent.ACTION_UP:
                if (mActivePointerId != INVALID_POINTER_ID)
                {
                    final int pointerIndex = event
                            .findPointerIndex(mActivePointerId);
                    
                    renderer.getScaledTouchLocation(
                            event.getX(pointerIndex), event.getY(pointerIndex));
                    // Releasing the finger lets the auto-scroll resume on the next update.
                    mActivePointerId = INVALID_POINTER_ID;
                }
                
                break;
                
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                break;
                
            case MotionEvent.ACTION_POINTER_UP:
            {
                // Takes the index of the pointer that went up from the action's index bits.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId)
                {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    final PointF pos = renderer.getScaledTouchLocation(
                            event.getX(newPointerIndex),
                            event.getY(newPointerIndex));
                    // Resetting lastTouchY to the remaining finger keeps the next move from
                    // jumping by the gap between the two fingers.
                    lastTouchY = pos.y;
                    mActivePointerId = event.getPointerId(newPointerIndex);
                }
            }
                break;
        }
    }
    
    @Override
    public void destroy()
    {
        background.destroy();
        creditDetails.destroy();
    }
    
}
