/*
 * Settings popup with a transparent cover, a popup image and a sound on/off toggle, plus invisible
 * hit areas for a privacy policy page, about and close. onTouchEvent passes each ACTION_UP
 * position to all four controls. update, called each frame, clears the about and close flags and
 * handles at most one control, in the order privacy policy, about, close, sound. Only about and
 * close disable input, so the privacy link and the sound toggle leave the popup accepting taps.
 * The toggle starts from the stored sound setting and writes each change back through
 * renderer.dataSource.
 */
package com.peldedex.crossover.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.component.screen.Background;
import com.peldedex.crossover.component.screen.InvisibleButton;
import com.peldedex.crossover.component.screen.OnOffButton;
import com.peldedex.crossover.data.TextureSource;

public class SettingsPopupScreen extends Screen
{
    private static final String     TAG             = "SettingsPopupScreen";
    
    private GL2GameSurfaceRenderer  renderer;
    private Background              trBackground;
    private Background              bg;
    
    private InvisibleButton          privacyPolicyButton;
    private InvisibleButton          aboutButton;
    private InvisibleButton          closeButton;
    private OnOffButton             soundButton;
    
    /**
     * Set for one update when about or close was touched. The owner reads them after update.
     */
    public boolean                  isAboutButtonClicked = false;
    public boolean                  isCloseButtonClicked = false;
    
    public SettingsPopupScreen(GL2GameSurfaceRenderer renderer)
    {
        this.renderer = renderer;
        
        trBackground = new Background(this.renderer, new PointF(0, 0),
                new PointF(1024, 1024), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
        bg = new Background(this.renderer, new PointF(0, 331),
                new PointF(1024, 512),
                renderer.textureSource.settingsPopupTextures[TextureSource.SETTINGS_POPUP_BG]);
        privacyPolicyButton = new InvisibleButton( new PointF(180,
                493), new PointF(195, 45));
        aboutButton = new InvisibleButton( new PointF(180,
                546), new PointF(195, 45));
        closeButton = new InvisibleButton( new PointF(487,
                371), new PointF(42, 42));
        // The toggle is built from the stored sound setting, so it opens showing the saved state.
        soundButton = new OnOffButton( this.renderer, new PointF(311,
                445), new PointF(80, 30), renderer.dataSource.getIsObjectSoundOn(),
                new PointF(128,
                        32),
                renderer.textureSource.settingsPopupTextures[TextureSource.SETTINGS_SOUND_ON],
                renderer.textureSource.settingsPopupTextures[TextureSource.SETTINGS_SOUND_OFF]);
        
        enabled = true;
    }
    
    private void playButtonSound()
    {
        renderer.soundManager.playSound(
                renderer.soundManager.buttonSoundID, false, 1.0f);
    }
    
    public void update()
    {
        isAboutButtonClicked = false;
        isCloseButtonClicked = false;
        
        // Opening the privacy page leaves enabled true and sets no flag, so the popup stays open
        // and keeps taking taps.
        if (privacyPolicyButton.getIsTouched())
        {
            privacyPolicyButton.update();
            playButtonSound();
            
            Uri uri = Uri.parse("http://gamemaker.example/privacy.html");
            // An ACTION_VIEW intent on the page's address lets the system pick an app, such as a
            // browser, to show it.
            Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, uri);
            // startActivity throws ActivityNotFoundException when no app can handle the intent.
            // Both that and SecurityException are only logged, so update carries on.
            try
            {
                renderer.context.startActivity(privacyPolicyIntent);
            }
            catch (android.content.ActivityNotFoundException anfe)
            {
                Log.d(TAG, "ActivityNotFoundException Error");
            }
            catch (java.lang.SecurityException se)
            {
                Log.d(TAG, "SecurityException Error");
            }
        }
        else if (aboutButton.getIsTouched())
        {
            // About and close disable input and leave the next step to the owner, which reads
            // these flags.
            isAboutButtonClicked = true;
            enabled = false;
            aboutButton.update();
        }
        else if (closeButton.getIsTouched())
        {
            isCloseButtonClicked = true;
            enabled = false;
            closeButton.update();
        }
        else if (soundButton.getIsStateChanged())
        {
            // The toggle reports a change of state rather than a touch, and its new state is saved
            // through dataSource.
            soundButton.update();
            playButtonSound();
            
            renderer.dataSource.setIsObjectSoundOn(soundButton.getIsOn());
        }
    }
    
    public void draw(GL2GameSurfaceRenderer renderer)
    {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);
        
        trBackground.draw(renderer);
        bg.draw(renderer);
        // The hit areas draw nothing; only the toggle paints its on or off texture over the popup.
        soundButton.draw(renderer);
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
            
            privacyPolicyButton.onTouchEvent(touchPos);
            aboutButton.onTouchEvent(touchPos);
            closeButton.onTouchEvent(touchPos);
            
            // The toggle gets the same position as the hit areas, and update reads the result
            // through getIsStateChanged.
            soundButton.onTouchEvent(touchPos);
        }
    }
    
    @Override
    public void destroy()
    {
        trBackground.destroy();
        bg.destroy();
    }
    
}
