/*
 * Pause menu with a transparent cover, a popup image and three invisible hit areas: restart,
 * resume and home. onTouchEvent passes each ACTION_UP position to all three. update, called each
 * frame, clears the three flags, then sets at most one of them in that priority order, disables
 * input and plays the button sound. The owner reads the flags after update and must set enabled
 * again, for example through transitionCompleted, before the popup reacts to taps.
 */
package com.peldedex.crossover.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.component.screen.Background;
import com.peldedex.crossover.component.screen.InvisibleButton;
import com.peldedex.crossover.data.TextureSource;

public class PausedPopupScreen extends Screen
{
    private static final String     TAG            = "PausedPopupScreen";
    
    private GL2GameSurfaceRenderer  renderer;
    
    /**
     * One-update flags. update clears them first, so each is true only in the update where its
     * area was touched.
     */
    public boolean                  restartClicked = false;
    public boolean                  resumeClicked  = false;
    public boolean                  homeClicked    = false;
    
    private Background              trBackground;
    private Background              bg;
    private InvisibleButton          restartButton;
    private InvisibleButton          resumeButton;
    private InvisibleButton          homeButton;
    
    public PausedPopupScreen(GL2GameSurfaceRenderer renderer)
    {
        this.renderer = renderer;
        
        trBackground = new Background(this.renderer, new PointF(0, 0),
                new PointF(1024, 1024), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
        bg = new Background(this.renderer, new PointF(0, 332),
                new PointF(1024, 512),
                renderer.textureSource.pausedPopupTextures[TextureSource.PAUSED_POPUP_BG]);
        // Resume sits 41 units higher than restart and home, which share y = 495.
        restartButton = new InvisibleButton( new PointF(39,
                495), new PointF(88, 88));
        resumeButton = new InvisibleButton( new PointF(227,
                454), new PointF(88, 88));
        homeButton = new InvisibleButton( new PointF(417,
                495), new PointF(88, 88));
        
        enabled = true;
    }
    
    private void playButtonSound()
    {
        renderer.soundManager.playSound(
                renderer.soundManager.buttonSoundID, false, 1.0f);
    }
    
    public void update()
    {
        restartClicked = false;
        resumeClicked = false;
        homeClicked = false;
        
        // Because of the else-if chain, a restart touch wins over resume and home if several were
        // registered.
        if (restartButton.getIsTouched())
        {
            // Input stays off after a choice, so the same choice is not reported again on later
            // updates.
            enabled = false;
            restartButton.update();
            restartClicked = true;
            playButtonSound();
        }
        else if (resumeButton.getIsTouched())
        {
            enabled = false;
            resumeButton.update();
            resumeClicked = true;
            playButtonSound();
        }
        else if (homeButton.getIsTouched())
        {
            enabled = false;
            homeButton.update();
            homeClicked = true;
            playButtonSound();
        }
    }
    
    public void draw(GL2GameSurfaceRenderer renderer)
    {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);
        
        trBackground.draw(renderer);
        bg.draw(renderer);
    }
    
    public void onTouchEvent(MotionEvent event)
    {
        if (!enabled)
            return;
        
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_UP)
        {
            PointF touchPos = renderer.getScaledTouchLocation(event.getX(),
                    event.getY());
            
            // All three areas receive the same position, and each decides from its own bounds
            // whether it was hit.
            restartButton.onTouchEvent(touchPos);
            resumeButton.onTouchEvent(touchPos);
            homeButton.onTouchEvent(touchPos);
            
        }
    }
    
    @Override
    public void destroy()
    {
        trBackground.destroy();
        bg.destroy();
    }
    
}
