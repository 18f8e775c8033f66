/*
 * Menu for finding a multiplayer opponent. Four invisible hit areas over a background image select
 * quick play, invite friends, see invitations or the score board, and an optional invitation
 * banner can slide up from the bottom. onTouchEvent feeds each ACTION_UP position to every hit
 * area. update, called each frame, clears all the request flags, then sets at most one of them,
 * disables input and plays the button sound. showInvitation and hideInvitation add and remove the
 * banner, and update starts its slide once the banner reports ready, then moves it along a tween
 * until the motion ends.
 */
package com.peldedex.crossover.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.google.android.gms.games.multiplayer.Participant;
import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.component.screen.Background;
import com.peldedex.crossover.component.screen.InvisibleButton;
import com.peldedex.crossover.component.screen.InvitationButton;
import com.peldedex.crossover.data.TextureSource;
import com.peldedex.crossover.utility.Tween;

public class GetAOpponentScreen extends Screen
{
    private static final String            TAG                    = "GetAOpponentScreen";
    
    private GL2GameSurfaceRenderer         renderer;
    private Background                     bg;
    private InvisibleButton                 quickPlayButton;
    private InvisibleButton                 inviteFriendsButton;
    private InvisibleButton                 seeInvitationsButton;
    private InvisibleButton                 scoreBoardButton;
    private InvitationButton               invitationButton;
    /**
     * One-update request flags that the owner reads after update. At most one of them is true at a
     * time.
     */
    public boolean                      wantToQuickPlay        = false;
    public boolean                      wantToInviteFriends    = false;
    public boolean                      wantToSeeInvitations   = false;
    public boolean                      wantToAcceptInvitation = false;
    public boolean                      wantScoreBoard         = false;
    /**
     * Drives the banner's y from the bottom of the screen to 846. It is null when no slide is
     * running.
     */
    private Tween                          invitationTween;
    
    public GetAOpponentScreen(GL2GameSurfaceRenderer renderer)
    {
        this.renderer = renderer;
        
        bg = new Background(this.renderer, new PointF(0, 0), new PointF(1024,
                1024), renderer.textureSource.getAOpponentScreenTextures[TextureSource.GET_A_OPPONENT_BG]);
        
        // The hit areas are never drawn by this screen, so only the background image is visible
        // where they lie.
        quickPlayButton = new InvisibleButton( new PointF(76, 62),
                new PointF(400, 116));
        
        inviteFriendsButton = new InvisibleButton( new PointF(144, 252),
                new PointF(254, 116));
        
        seeInvitationsButton = new InvisibleButton( new PointF(30, 442),
                new PointF(400, 116));
        
        scoreBoardButton = new InvisibleButton( new PointF(204, 648),
                new PointF(134, 134));
        
        enabled = true;
    }
    
    private void playButtonSound()
    {
        renderer.soundManager.playSound(
                renderer.soundManager.buttonSoundID, false, 1.0f);
    }
    
    public void update()
    {
        wantToQuickPlay = false;
        wantToInviteFriends = false;
        wantToSeeInvitations = false;
        wantToAcceptInvitation = false;
        wantScoreBoard = false;
        
        // The else-if order gives priority to quick play, then invite friends, see invitations,
        // the score board and finally the banner, so at most one request is raised per update.
        if (quickPlayButton.getIsTouched())
        {
            // With input disabled, onTouchEvent ignores further taps until enabled is set again,
            // for example by transitionCompleted.
            enabled = false;
            quickPlayButton.update();
            wantToQuickPlay = true;
            playButtonSound();
        }
        else if (inviteFriendsButton.getIsTouched())
        {
            enabled = false;
            inviteFriendsButton.update();
            wantToInviteFriends = true;
            playButtonSound();
        }
        else if (seeInvitationsButton.getIsTouched())
        {
            enabled = false;
            seeInvitationsButton.update();
            wantToSeeInvitations = true;
            playButtonSound();
        }
        else if (scoreBoardButton.getIsTouched())
        {
            enabled = false;
            scoreBoardButton.update();
            wantScoreBoard = true;
            playButtonSound();
        }
        else
        {
            // The banner exposes isTouched directly, so it is reset here by hand to consume the
            // tap.
            if (invitationButton != null && invitationButton.isTouched)
            {
                enabled = false;
                invitationButton.isTouched = false;
                wantToAcceptInvitation = true;
                playButtonSound();
            }
        }
        
        // This block does not check enabled, so a banner still animates while input is disabled.
        if (invitationButton != null)
        {
            invitationButton.update();
            // isReady is cleared after use, so the sound and the slide start only once per banner.
            if (invitationButton.isReady)
            {
                renderer.soundManager.playSound(
                        renderer.soundManager.passBudgerSoundID, false, 1.0f);
                invitationButton.isReady = false;
                
                // Tween works on arrays of values. Here each array has one element, and only
                // positions[0], the banner's y, is read back.
                float[] startPos = { GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT };
                float[] endPos = { 846 };
                invitationTween = new Tween(startPos, endPos, 100, 1);
            }
        }
        
        if (invitationTween != null)
        {
            invitationTween.update();
            // The banner's y follows the tween on each update. Once the tween finishes and is
            // dropped, the banner stays at its last position.
            invitationButton.position.y = invitationTween.positions[0];
            if (invitationTween.isMotionFinished)
                invitationTween = null;
        }
    }
    
    public void showInvitation(Participant inviter)
    {
        // A banner already shown is replaced.
        hideInvitation();
        // The new banner starts at the bottom edge and stays there until update sees isReady and
        // starts its slide.
        invitationButton = new InvitationButton(renderer, new PointF(0,GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT),
                inviter);
    }
    
    public void hideInvitation()
    {
        // Does nothing when no banner is shown. A slide still under way goes with the banner.
        if (invitationButton != null)
        {
            invitationButton.destroy();
            invitationButton = null;
            invitationTween = null;
        }
    }
    
    public void draw(GL2GameSurfaceRenderer renderer)
    {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // This screen uses the inherited alpha rather than a fixed 1.0, so changing Screen.alpha
        // fades both the background and the banner.
        GLES20.glUniform1f(renderer.iAlpha, alpha);
        
        bg.draw(renderer);
        
        if (invitationButton != null)
            invitationButton.draw(renderer);
    }
    
    public void onTouchEvent(MotionEvent event)
    {
        if (!enabled)
            return;
        
        final int action = event.getAction();
        // Only a finger lift counts as a tap, and each hit area checks the position against its
        // own bounds.
        if (action == MotionEvent.ACTION_UP)
        {
            PointF touchPos = renderer.getScaledTouchLocation(event.getX(),
                    event.getY());
            
            quickPlayButton.onTouchEvent(touchPos);
            inviteFriendsButton.onTouchEvent(touchPos);
            scoreBoardButton.onTouchEvent(touchPos);
            seeInvitationsButton.onTouchEvent(touchPos);
            
            if (invitationButton != null)
                invitationButton.onTouchEvent(touchPos);
        }
    }
    
    @Override
    public void destroy()
    {
        bg.destroy();
        // Going through hideInvitation also releases any shown banner.
        hideInvitation();
    }
}
