/*
 * Yes/no confirmation drawn as a transparent cover and a popup image at y = 362, with two
 * invisible hit areas. onTouchEvent passes each ACTION_UP position to both areas. update, called
 * each frame, clears yesClicked and noClicked, then sets at most one of them, with yes first,
 * disabling input and playing the button sound. The owner reads the flags after update and
 * re-enables the screen when it is needed again.
 */
package com.peldedex.crossover.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.component.screen.Background;
import com.peldedex.crossover.component.screen.InvisibleButton;
import com.peldedex.crossover.data.TextureSource;

public class QuitPopupScreen extends Screen
{
    private static final String     TAG        = "QuitPopupScreen";
    
    private GL2GameSurfaceRenderer  renderer;
    private Background              trBackground;
    private Background              bg;
    private InvisibleButton          yesButton;
    private InvisibleButton          noButton;
    
    /**
     * Each flag is true for one update only, because update clears both before checking the areas.
     */
    public boolean                  yesClicked = false;
    public boolean                  noClicked  = false;
    
    public QuitPopupScreen(GL2GameSurfaceRenderer renderer)
    {
        this.renderer = renderer;
        
        trBackground = new Background(this.renderer, new PointF(0, 0),
                new PointF(1024, 1024), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
        bg = new Background(this.renderer, new PointF(0, 362), new PointF(
                1024, 256),
                renderer.textureSource.quitPopupScreenTextures[TextureSource.QUIT_POPUP_BG]);
        // Both areas share y = 466, one at x = 112 and the other at x = 342.
        yesButton = new InvisibleButton( new PointF(112, 466),
                new PointF(86, 86));
        noButton = new InvisibleButton( new PointF(342, 466),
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
        yesClicked = false;
        noClicked = false;
        
        // Yes is checked first, so it wins if both areas report a touch in the same update.
        if (yesButton.getIsTouched())
        {
            // Disabling input makes onTouchEvent ignore further taps, so the answer is reported
            // once.
            enabled = false;
            yesButton.update();
            yesClicked = true;
            playButtonSound();
        }
        else if (noButton.getIsTouched())
        {
            enabled = false;
            noButton.update();
            noClicked = true;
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
            
            yesButton.onTouchEvent(touchPos);
            noButton.onTouchEvent(touchPos);
            
        }
    }
    
    @Override
    public void destroy()
    {
        trBackground.destroy();
        bg.destroy();
    }
    
}
