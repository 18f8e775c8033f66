/*
 * Popup asking whether to leave the match, with a transparent cover, a popup image and two
 * invisible hit areas, quit and play. onTouchEvent passes each ACTION_UP position to both areas.
 * update, called each frame, clears quitClicked and playClicked, then sets at most one of them,
 * with quit taking priority, while disabling input and playing the button sound. The owner reads
 * the flags after update.
 */
package com.peldedex.crossover.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.component.screen.Background;
import com.peldedex.crossover.component.screen.InvisibleButton;
import com.peldedex.crossover.data.TextureSource;

public class QuitMatchPopupScreen extends Screen
{
    private static final String TAG = "QuitMatchPopupScreen";
    
    private GL2GameSurfaceRenderer renderer;
    private Background             trBackground;
    private Background             bg;
    private InvisibleButton         quitButton;
    private InvisibleButton         playButton;
    
    /**
     * Each flag is true for one update only, because update clears both before checking the areas.
     */
    public boolean              quitClicked = false;
    public boolean              playClicked = false;
    
    public QuitMatchPopupScreen(GL2GameSurfaceRenderer renderer)
    {
        this.renderer = renderer;
        
        trBackground = new Background(this.renderer, new PointF(0, 0),
                new PointF(1024, 1024), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
        bg = new Background(this.renderer, new PointF(0, 333), new PointF(
                1024, 512),
                renderer.textureSource.quitMatchPopupTextures[TextureSource.QUIT_MATCH_POPUP_BG]);
        // The two areas share y = 497 and the same extent, one at x = 40 and the other at x = 418.
        quitButton = new InvisibleButton( new PointF(40, 497),
                new PointF(86, 86));
        playButton = new InvisibleButton( new PointF(418, 497),
                new PointF(86, 86));
        enabled = true;
    }
    
    private void playButtonSound()
    {
        renderer.soundManager.playSound(
                renderer.soundManager.buttonSoundID, false, 1.0f);
    }
    
    public void update()
    {
        quitClicked = false;
        playClicked = false;
        
        // Quit is checked first, so it wins if both areas report a touch in the same update.
        if (quitButton.getIsTouched())
        {
            // Input stays off afterwards until enabled is set again, so the choice is reported
            // once.
            enabled = false;
            quitButton.update();
            quitClicked = true;
            playButtonSound();
        }
        else if (playButton.getIsTouched())
        {
            enabled = false;
            playButton.update();
            playClicked = true;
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
            
            // The order in which areas receive the tap does not set priority; the if-else chain in
            // update does.
            playButton.onTouchEvent(touchPos);
            quitButton.onTouchEvent(touchPos);
            
        }
    }
    
    @Override
    public void destroy()
    {
        trBackground.destroy();
        bg.destroy();
    }
    
}
