/*
 * Modal notice with a transparent cover over the whole screen, a popup image and one invisible OK
 * hit area. onTouchEvent passes each ACTION_UP position to the hit area. update, called each
 * frame, clears okClicked, then sets it for that one update if the area was touched, disables
 * input and plays the button sound.
 */
package com.peldedex.crossover.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.component.screen.Background;
import com.peldedex.crossover.component.screen.InvisibleButton;
import com.peldedex.crossover.data.TextureSource;

public class OpponentQuitMatchPopupScreen extends Screen
{
    private static final String TAG = "OpponentQuitMatchPopupScreen";
    
    private GL2GameSurfaceRenderer renderer;
    private Background             trBackground;
    private Background             bg;
    private InvisibleButton         okButton;
    
    /**
     * True only during the update in which OK was touched. The owner reads it after update.
     */
    public boolean              okClicked = false;
    
    public OpponentQuitMatchPopupScreen(GL2GameSurfaceRenderer renderer)
    {
        this.renderer = renderer;
        
        // The full-screen cover is drawn first, so it lies under the popup image.
        trBackground = new Background(this.renderer, new PointF(0, 0),
                new PointF(1024, 1024), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
        bg = new Background(this.renderer, new PointF(0, 333), new PointF(
                1024, 512),
                renderer.textureSource.opponentQuitMatchPopupTextures[TextureSource.OPPONENT_QUIT_MATCH_POPUP_BG]);
        okButton = new InvisibleButton( new PointF(230, 497),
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
        // Clearing the flag first makes a click visible for exactly one update.
        okClicked = false;
        
        if (okButton.getIsTouched())
        {
            // Disabling input keeps a second tap from raising okClicked again before the owner
            // reacts.
            enabled = false;
            okButton.update();
            okClicked = true;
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
            
            // Only this single hit area receives the tap position.
            okButton.onTouchEvent(touchPos);
            
        }
    }
    
    @Override
    public void destroy()
    {
        trBackground.destroy();
        bg.destroy();
    }
    
}
