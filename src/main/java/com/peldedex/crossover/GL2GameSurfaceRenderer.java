/*
 * Runs the game as a GLSurfaceView renderer. A fixed 540x960 play area is letterboxed into
 * whatever surface size it gets, and each frame is paced by running update and then draw. Only one
 * main screen and one popup are live at a time, each chosen by an int index. That index decides
 * which screen object is updated, drawn and given touches. Each screen is built by a create
 * helper, which loads its textures and sets the ad view. It is torn down by a matching destroy
 * helper. Other threads talk to update only through public flags, MultiPlayManager flags and
 * BroadcastData lists, which update polls and clears. onSurfaceCreated must run first, because it
 * builds textureSource and the shader handles that every screen relies on.
 */
package com.peldedex.crossover;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;

import com.peldedex.crossover.data.BroadcastData;
import com.peldedex.crossover.data.DataSource;
import com.peldedex.crossover.data.TextureSource;
import com.peldedex.crossover.screen.ChoiceScreen;
import com.peldedex.crossover.screen.CreditScreen;
import com.peldedex.crossover.screen.GetAOpponentScreen;
import com.peldedex.crossover.screen.OpponentQuitMatchPopupScreen;
import com.peldedex.crossover.screen.PausedPopupScreen;
import com.peldedex.crossover.screen.PlayScreen;
import com.peldedex.crossover.screen.QuitMatchPopupScreen;
import com.peldedex.crossover.screen.QuitPopupScreen;
import com.peldedex.crossover.screen.SettingsPopupScreen;
import com.peldedex.crossover.screen.SignInScreen;
import com.peldedex.crossover.screen.StartScreen;
import com.peldedex.crossover.screen.WaitPopupScreen;
import com.peldedex.crossover.screen.WonAndScorePopupScreen;
import com.peldedex.crossover.screen.WonLostPopupScreen;
import com.peldedex.crossover.sound.SoundManager;
import com.peldedex.crossover.utility.InnockTimer;

import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2GameSurfaceRenderer implements GLSurfaceView.Renderer 
{
	//constants
	private static final String TAG = "GL2GameSurfaceRenderer";
	public static final int GAME_SCREEN_WIDTH = 540;
	public static final int GAME_SCREEN_HEIGHT = 960;	
	/**
	 * The width-to-height ratio of the play area is 540/960 = 0.5625. onSurfaceChanged compares
	 * the surface ratio with it to decide whether height or width limits the scale.
	 */
	private static final float GAME_AREA_RATIO = (float) GAME_SCREEN_WIDTH / GAME_SCREEN_HEIGHT;
	private static final int MAX_FPS = 50;						//desired FPS
    /**
     * The frame period is 1000 / 50 = 20 ms. onDrawFrame tries to make each update-and-draw cycle
     * last this long.
     */
    private static final int FRAME_PERIOD = 1000 / MAX_FPS; 		//the frame period
    /**
     * Caps the catch-up updates done in one onDrawFrame call, so a very slow frame cannot cause an
     * unbounded burst of updates.
     */
    private static final int MAX_FRAME_SKIPS = 5;     	//maximum number of frames to be skipped
	public static final int GAME_ON_SAME_DEVICE = 0;
	public static final int GAME_ON_DIFFERENT_DEVICE = 1;
	/**
	 * The main screen indexes pick the screen field used by the switches in update, draw and
	 * onTouchEvent. Index 0 draws nothing and stays current until the sounds finish loading.
	 */
	private static final int MAIN_SCREEN_NOTHING_INDEX = 0;
	private static final int MAIN_SCREEN_START_INDEX = 1;
	private static final int MAIN_SCREEN_CREDIT_INDEX = 2;
	private static final int MAIN_SCREEN_GET_A_OPPONENT_INDEX = 3;
	private static final int MAIN_SCREEN_CHOICE_INDEX = 4;
	private static final int MAIN_SCREEN_PLAY_INDEX = 5;
	private static final int MAIN_SCREEN_SIGNIN_INDEX = 6;
	
	
	/**
	 * A popup is updated and drawn after the main screen, so it lies over it. Because
	 * popupScreenIndex holds a single value, at most one popup is current.
	 */
	private static final int POPUP_SCREEN_NOTHING_INDEX = 0;
	private static final int POPUP_SCREEN_WAIT_INDEX = 1;
	private static final int POPUP_SCREEN_QUIT_INDEX = 2;
	private static final int POPUP_SCREEN_QUIT_MATCH = 3;
	private static final int POPUP_SCREEN_OPPONENT_QUIT_MATCH = 4;
	private static final int POPUP_SCREEN_WON_LOST =5;
	private static final int POPUP_SCREEN_PAUSED = 6;
	private static final int POPUP_SCREEN_WON_AND_SCORE = 7;
	private static final int POPUP_SCREEN_SETTINGS_INDEX = 8;
	
	//constants end

	public int iProgId;
	public int iPosition;
	public int iTexCoords;
	public int iTexLoc;
	public int iVPMatrix;
	public int iAlpha;
	/**
	 * The scale and letterbox offset are set by onSurfaceChanged and read by
	 * getScaledTouchLocation. They map real pixels to play-area units.
	 */
	private float projectionScale = 1.0f; //projection scale
	private int projectedScreenX = 0;
	private int projectedScreenY = 0;
    private int projectedScreenWidth = GAME_SCREEN_WIDTH;
    private int projectedScreenHeight = GAME_SCREEN_HEIGHT;
	
	public int mainScreenIndex = MAIN_SCREEN_NOTHING_INDEX;
	private int popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
	
	/**
	 * onBackPressed sets this flag. The end of every update clears it, so a press that no current
	 * screen handles in that frame is dropped rather than carried forward.
	 */
	private boolean isDeviceBackButtonPressed = false;
	public float[] m_fIdentity = new float[16];
	public float[] m_fViewMatrix = new float[16];
	public float[] m_fProjMatrix = new float[16];
	public float[] m_fVPMatrix = new float[16];	
	private boolean wasScreenOnWhenSurfaceCreated = false;
	
	//public variables
	public String playerName = "";
	public String opponentName = "";
	public int gameMode = GAME_ON_SAME_DEVICE;
	/**
	 * This is passed to WonAndScorePopupScreen when that popup is created.
	 */
	public int score = 0;		//score of current match
	/**
	 * This is cast to int when shown, so any part above the int range is lost.
	 */
	public long totalScore;		//total online score
	/**
	 * These public request flags are set outside this class. update consumes each one and clears
	 * it. If both progress flags are set before the same update, the wait popup is shown and then
	 * hidden in that frame.
	 */
	public boolean isToShowProgress = false;
	public boolean isToHideProgress = false;
	public boolean isScoreSubmitted = false;
	public boolean isErrorInScoreSubmitting = false;
	public boolean isreturnedFromScoreBoard = false;
	//public variables end
	
	public SoundManager soundManager;
	public TextureSource textureSource;
	//screens
	public Context context;
	private StartScreen startScreen;
	private CreditScreen creditScreen;
	private ChoiceScreen choiceScreen;
	private GetAOpponentScreen getAOpponentScreen;
	private PlayScreen playScreen;
	private WaitPopupScreen waitPopup;
	private QuitPopupScreen quitPopup;
	private QuitMatchPopupScreen quiMatchPopup;
	private OpponentQuitMatchPopupScreen opponentQuiMatchPopup;
	private WonLostPopupScreen wonLostPopup;
	private WonAndScorePopupScreen wonAndScorePopup;
	private PausedPopupScreen pausedPopup;
	private SettingsPopupScreen settingsPopup;
	private SignInScreen signInScreen;
	//screens end
	public DataSource dataSource;
	/**
	 * This is null except between startMultiPlayerMode and stopMultiPlayMode. update reads it only
	 * when gameMode is GAME_ON_DIFFERENT_DEVICE and it is not null.
	 */
	public MultiPlayManager multiPlayManager;
	/**
	 * This is non-null only while a one-second delay before an interstitial is pending. update
	 * polls it, and the won/lost and opponent-quit destroy helpers clear it, which cancels that
	 * ad.
	 */
	private InnockTimer adShowWaitTimer;
	
	/**
	 * The constructor sets up only the data source and the sound manager. GL objects cannot be
	 * made here because no GL context exists until onSurfaceCreated.
	 */
	public GL2GameSurfaceRenderer(Context context)
	{
		Log.d(TAG, "GL2GameSurfaceRenderer");
		this.context = context;
		dataSource = new DataSource(context);
		soundManager = new SoundManager(this);
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		// With GL_LEQUAL, a quad at the same depth as one already drawn still passes the depth
		// test, so later draws at equal depth can cover earlier ones.
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);
		GLES20.glEnable(GLES20.GL_BLEND);
		// This is premultiplied-alpha blending: the source colour is added unscaled, and the
		// destination is weighted by one minus the source alpha. The fragment shader scales all
		// four texel channels by a_alpha, so a faded texel stays premultiplied.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Places the camera at (0, -960, -5), looking toward (0, -960, 1) along +z with +y as up.
        // The eye and centre are both shifted to y = -960.
        Matrix.setLookAtM(m_fViewMatrix, 0, 0f, 0f - GAME_SCREEN_HEIGHT, -5.0f, 0f, 0f - GAME_SCREEN_HEIGHT, 1.0f, 0.0f, 1.0f, 0.0f);
        
		String strVShader; 
		// The vertex shader multiplies each position by the u_VPMatrix uniform and passes the
		// texture coordinates through unchanged.
		strVShader = 		
				  "attribute vec4 a_position;"
				+ "attribute vec2 a_texCoords;"
				+ "uniform mat4 u_VPMatrix;"
				+ "varying vec2 v_texCoords;"	
				+ "void main()"	
				+ "{"
				+ "gl_Position = u_VPMatrix * a_position;"
				+ "v_texCoords = a_texCoords;"
				+ "}";
		
		String strFShader;
		// The fragment shader samples u_texId and multiplies the result by the a_alpha uniform.
		// This single value drives fades for anything drawn with the program.
		strFShader = 
				  "precision mediump float;"
				+ "varying vec2 v_texCoords;"
	            + "uniform sampler2D u_texId;"
	            + "uniform float a_alpha;"
	            + "void main()"
	            + "{"
	            + "gl_FragColor = texture2D(u_texId, v_texCoords) * a_alpha;"
	            + "}";

		iProgId = OpenGLUtils.LoadProgram(strVShader, strFShader);
		// The locations are looked up by the exact names used in the shader strings above. If a
		// name is renamed on one side only, GL returns -1 for that location.
		iPosition = GLES20.glGetAttribLocation(iProgId, "a_position");
		iAlpha = GLES20.glGetUniformLocation(iProgId, "a_alpha");
		iTexCoords = GLES20.glGetAttribLocation(iProgId, "a_texCoords");
		iTexLoc = GLES20.glGetUniformLocation(iProgId, "u_texId");
		iVPMatrix = GLES20.glGetUniformLocation(iProgId, "u_VPMatrix");

	    // The program and both vertex attribute arrays are enabled once per context here, not at
	    // each draw.
	    GLES20.glUseProgram(iProgId);
	    GLES20.glEnableVertexAttribArray(iPosition);
	    GLES20.glEnableVertexAttribArray(iTexCoords);
	    
		// A new TextureSource is built on every surface creation, because textures from an earlier
		// GL context do not survive into a new one.
		textureSource = new TextureSource(context);
		//createWaitPopup does not load textures, so they are loaded here
		textureSource.loadCommonTextures();
		textureSource.loadWaitPopupScreenTextures();
		// The common sound group is loaded here. When soundManager reports
		// isObjectSoundLoadComplete, update creates the start screen.
		soundManager.loadSounds(SoundManager.SOUND_GROUP_COMMON);	
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) 
	{
		// The scale is chosen by whichever dimension limits the fit. For example, a 1080x2340
		// surface has ratio 0.46, below 0.5625, so the scale is 1080/540 = 2.0. That gives a
		// 1080x1920 area with X = 0 and Y = (2340 - 1920)/2 = 210. A 1920x1080 surface has ratio
		// 1.78, so the scale is 1080/960 = 1.125. That gives a width of 607 with X = 656.
		float ratio = (float) width / height;
		projectedScreenWidth = width;
        projectedScreenHeight = height;
        if(ratio >= GAME_AREA_RATIO)
        {
            projectionScale = projectedScreenHeight/(float)GAME_SCREEN_HEIGHT;
        }
        else 
        {
            projectionScale = projectedScreenWidth/(float)GAME_SCREEN_WIDTH;
        }
        projectedScreenWidth = (int) (GAME_SCREEN_WIDTH * projectionScale);
        projectedScreenX = (int) ((width - GAME_SCREEN_WIDTH*projectionScale)/2);
        projectedScreenHeight = (int) (GAME_SCREEN_HEIGHT * projectionScale);
        projectedScreenY = (int) ((height - GAME_SCREEN_HEIGHT*projectionScale)/2);
    	GLES20.glViewport(projectedScreenX, projectedScreenY, projectedScreenWidth, projectedScreenHeight);
    	GLES20.glScissor(projectedScreenX, 0, projectedScreenWidth, projectedScreenHeight);
        // The orthographic projection maps play-area units, 0..540 across and 0..960 up, onto the
        // viewport set above. Screens can therefore draw in fixed coordinates whatever the device
        // size.
        Matrix.orthoM(m_fProjMatrix, 0, 0, GAME_SCREEN_WIDTH, 0, GAME_SCREEN_HEIGHT, 1.0f, 10.0f);
	}
	
	public void onSurfacePaused()
	{
	}
	
	public void onSurfaceResumed()
	{
	}

	/**
	 * Each call runs one update and one draw, then sleeps for the rest of the 20 ms period. If the
	 * cycle overran, it runs extra updates without drawing so game time catches up. For example, a
	 * 47 ms cycle gives sleepTime = -27. The loop then updates to reach -7, updates again to reach
	 * 13, and stops after two extra updates.
	 */
	@Override
	public void onDrawFrame(GL10 gl) 
	{
	    long beginTime;                     //the time when the cycle begun
	    long timeDiff;                      //the time it took for the cycle to execute
	    int sleepTime;                      //ms to sleep (<0 if we're behind)
	    int framesSkipped;                  //number of frames being skipped 

	    sleepTime = 0;

        beginTime = System.currentTimeMillis();
        // This counter is reset every call, so the five-update cap applies to each frame
        // separately and does not build up across frames.
        framesSkipped = 0;					//resetting the frames skipped
        update();
        draw();
        
        // calculate how long did the cycle take
        timeDiff = System.currentTimeMillis() - beginTime;
        // calculate sleep time
        sleepTime = (int)(FRAME_PERIOD - timeDiff);
        
        if (sleepTime > 0) 
        {
        	// if sleepTime > 0 we're OK
            try 
            {
            	// send the thread to sleep for a short period very useful for battery saving
            	Thread.sleep(sleepTime);
            } 
            catch (InterruptedException e) {}
	    }
        
        while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) 
        {
            // we need to catch up update without rendering
            // update the game
        	update();
            // add frame period to check if in next frame
            sleepTime += FRAME_PERIOD;
            // we have skipped a frame
            framesSkipped++;
        }
	}
	
	/**
	 * Every create helper loads its textures before building the screen, and every destroy helper
	 * destroys the screen before unloading them. Several helpers also move or toggle the ad view.
	 * When a transition calls more than one of them, the last call decides whether the ad stays
	 * visible.
	 */
	private void createStartScreen()
	{
		textureSource.loadStartScreenTextures();
		startScreen = new StartScreen(this);
		((GameActivity)context).showHideAdView(false);
	}
	
	private void destroyStartScreen()
	{
		startScreen.destroy();
		startScreen = null;
		textureSource.unloadStartScreenTextures();
	}
	
	private void createCreditScreen()
	{
		textureSource.loadCreditScreenTextures();
		creditScreen = new CreditScreen(this);
		((GameActivity)context).changeAdPosition(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		((GameActivity)context).showHideAdView(true);
	}
	
	private void destroyCreditScreen()
	{
		creditScreen.destroy();
		creditScreen = null;
		textureSource.unloadCreditScreenTextures();
		((GameActivity)context).showHideAdView(false);
	}
	
	private void createSignInScreen()
	{
		textureSource.loadSignInScreenTextures();
		signInScreen = new SignInScreen(this);
	}
	
	private void destroySignInScreen()
	{
		signInScreen.destroy();
		signInScreen = null;
		textureSource.unloadSignInScreenTextures();
	}
	
	private void createGetAOpponentScreen()
	{
		textureSource.loadGetAOpponentScreenTextures();
		getAOpponentScreen = new GetAOpponentScreen(this);
		((GameActivity)context).changeAdPosition(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		((GameActivity)context).showHideAdView(true);
	}
	
	private void destroyGetAOpponentScreen()
	{
		getAOpponentScreen.destroy();
		getAOpponentScreen = null;
		textureSource.unloadGetAOpponentScreenTextures();
	}
	
	private void createChoiceScreen(int choiceType)
	{
		textureSource.loadChoiceScreenTextures();
		choiceScreen = new ChoiceScreen(this, choiceType);
		((GameActivity)context).changeAdPosition(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		((GameActivity)context).showHideAdView(true);
	}
	
	private void destroyChoiceScreen()
	{
		choiceScreen.destroy();
		choiceScreen = null;
		textureSource.unloadChoiceScreenTextures();
		((GameActivity)context).showHideAdView(false);
	}
	
	/**
	 * This overload builds the play screen from choiceScreen's isMeFirst and yourToken, not from
	 * its arguments. It must therefore run before destroyChoiceScreen, and both callers do call it
	 * first.
	 */
	private void createPlayScreen(boolean isMeFirst, int yourToken)
	{
		textureSource.loadPlayScreenTextures(false);
		playScreen = new PlayScreen(this, choiceScreen.isMeFirst, choiceScreen.yourToken);
	}
	
	/**
	 * This overload loads the normal play textures; update uses it for the same-device start and
	 * for the multiplayer isToStartGame flag.
	 */
	private void createPlayScreen()
	{
		textureSource.loadPlayScreenTextures(false);
		playScreen = new PlayScreen(this);
	}
	
	/**
	 * This overload always loads the help texture set, whatever the value of showHelp.
	 * destroyPlayScreen unloads the matching set by reading isHelpShowing.
	 */
	private void createPlayScreen(boolean showHelp)
	{
		textureSource.loadPlayScreenTextures(true);
		playScreen = new PlayScreen(this, showHelp);
	}
	
	private void destroyPlayScreen()
	{
		// isHelpShowing is read before the screen is destroyed and nulled, so the right texture
		// set can still be chosen for unloading.
		boolean wasHelpShowing = playScreen.isHelpShowing;
		playScreen.destroy();
		playScreen = null;
		textureSource.unloadPlayScreenTextures(wasHelpShowing);
	}
	
	/**
	 * The wait popup's textures are loaded once in onSurfaceCreated and never unloaded here, so
	 * its helpers touch only the screen object.
	 */
	private void createWaitPopup()
	{
		waitPopup = new WaitPopupScreen(this);
	}
	
	private void destroyWaitPopup()
	{
		waitPopup.destroy();
		waitPopup = null;
	}
	
	private void createQuitPopup()
	{
		textureSource.loadQuitPopupScreenTextures();
		quitPopup = new QuitPopupScreen(this);
		((GameActivity)context).changeAdPosition(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		((GameActivity)context).showHideAdView(true);
	}
	
	private void destroyQuitPopup()
	{
		quitPopup.destroy();
		quitPopup = null;
		textureSource.unloadQuitPopupScreenTextures();
		((GameActivity)context).showHideAdView(false);
	}
	
	private void createSettingsPopup()
	{
		textureSource.loadSettingsPopupTextures();
		settingsPopup = new SettingsPopupScreen(this);
		((GameActivity)context).changeAdPosition(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		((GameActivity)context).showHideAdView(true);
	}
	
	private void destroySettingsPopup()
	{
		settingsPopup.destroy();
		settingsPopup = null;
		textureSource.unloadSettingsPopupTextures();
		((GameActivity)context).showHideAdView(false);
	}
	
	private void createQuitMatchPopup()
	{
		textureSource.loadQuitMatchPopupScreenTextures();
		quiMatchPopup = new QuitMatchPopupScreen(this);
		((GameActivity)context).changeAdPosition(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		((GameActivity)context).showHideAdView(true);
	}
	
	private void destroyQuitMatchPopup()
	{
		quiMatchPopup.destroy();
		quiMatchPopup = null;
		textureSource.unloadQuitMatchPopupScreenTextures();
		((GameActivity)context).showHideAdView(false);
	}
	
	private void createOpponentQuitMatchPopup()
	{
		textureSource.loadOpponentQuitMatchPopupScreenTextures();
		opponentQuiMatchPopup = new OpponentQuitMatchPopupScreen(this);
		((GameActivity)context).changeAdPosition(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		((GameActivity)context).showHideAdView(true);
		// Starts a one-second wait. When update sees the timer finish, it shows an interstitial
		// without the 45-second check.
		adShowWaitTimer = new InnockTimer(1000L);
	}
	
	private void destroyOpponentQuitMatchPopup()
	{
		opponentQuiMatchPopup.destroy();
		opponentQuiMatchPopup = null;
		textureSource.unloadOpponentQuitMatchPopupScreenTextures();
		((GameActivity)context).showHideAdView(false);
		adShowWaitTimer = null;
	}
	
	private void createWonLostPopup(boolean isMeWon,boolean isWhiteWon)
	{
		textureSource.loadWonLostPopupScreenTextures();
		wonLostPopup = new WonLostPopupScreen(this, isMeWon, isWhiteWon);
		((GameActivity)context).changeAdPosition(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		((GameActivity)context).showHideAdView(true);
		adShowWaitTimer = new InnockTimer(1000L);
	}
	
	private void destroyWonLostPopup()
	{
		wonLostPopup.destroy();
		wonLostPopup = null;
		textureSource.unloadWonLostPopupScreenTextures();
		((GameActivity)context).showHideAdView(false);
		adShowWaitTimer = null;
	}
	
	private void createWonAndScorePopup(boolean isOpponentQuit)
	{
		textureSource.loadWonAndScorePopupScreenTextures();
		wonAndScorePopup = new WonAndScorePopupScreen(this, isOpponentQuit,score);
		((GameActivity)context).changeAdPosition(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		((GameActivity)context).showHideAdView(true);
	}
	
	private void destroyWonAndScorePopup()
	{
		wonAndScorePopup.destroy();
		wonAndScorePopup = null;
		textureSource.unloadWonAndScorePopupScreenTextures();
		((GameActivity)context).showHideAdView(false);
	}
	
	private void createPausedPopup()
	{
		textureSource.loadPausedPopupScreenTextures();
		pausedPopup = new PausedPopupScreen(this);
		((GameActivity)context).changeAdPosition(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		((GameActivity)context).showHideAdView(true);
	}
	
	private void destroyPausedPopup()
	{
		pausedPopup.destroy();
		pausedPopup = null;
		textureSource.unloadPausedPopupScreenTextures();
		((GameActivity)context).showHideAdView(false);
	}
	
	/**
	 * Once started, the manager reports progress through the flags and bdList that update polls
	 * each frame.
	 */
	private void startMultiPlayerMode()
	{
		multiPlayManager = new MultiPlayManager(context,this);
		multiPlayManager.start();
	}
	
	private void stopMultiPlayMode()
	{
		multiPlayManager.stop();
		multiPlayManager = null;
	}
	boolean showingFullScreenAd = false;
	boolean isInterstitialAdJustClosed = false;
	/**
	 * This starts at construction time, so a time-checked ad cannot appear within the first 45
	 * seconds after the renderer is built.
	 */
	private Long lastTimeOfFullScreenAd = new Date().getTime();
	
	public void onInterstitialAdClosed()
	{
		Log.d(TAG, "onInterstitialAdClosed");
		isInterstitialAdJustClosed = true;
	}
	
	/**
	 * With checkTime true, an ad is shown only if more than 45000 ms have passed since the last
	 * one. For example, after 30 s nothing happens and the timestamp is kept. With checkTime
	 * false, the ad is always shown and the timestamp is reset. Every call in this class passes
	 * false.
	 */
	private void showFullScreenAd(boolean checkTime)
	{
		Log.d(TAG, "showFullScreenAd");
		Long nowTimeStamp = new Date().getTime();
		if(checkTime)
		{			
			if(nowTimeStamp - lastTimeOfFullScreenAd > 45 * 1000)
			{
				lastTimeOfFullScreenAd = nowTimeStamp;
				((GameActivity)context).showInterstitial();
			}
		}
		else
		{
			lastTimeOfFullScreenAd = nowTimeStamp;
			((GameActivity)context).showInterstitial();
		}
	}
	
	/**
	 * Clears the enabled flag of the current main screen, for the indexes that have one, and then
	 * makes the wait popup current. The index check means that calling this twice creates only one
	 * WaitPopupScreen.
	 */
	private void showWaiting()
	{
		switch(mainScreenIndex)
		{
		case MAIN_SCREEN_START_INDEX:
			break;
		case MAIN_SCREEN_CREDIT_INDEX:
			break;
		case MAIN_SCREEN_CHOICE_INDEX:
			choiceScreen.enabled = false;
			break;
		case MAIN_SCREEN_PLAY_INDEX:
			playScreen.enabled = false;
			break;
		case MAIN_SCREEN_GET_A_OPPONENT_INDEX:
			getAOpponentScreen.enabled = false;
			break;
		case MAIN_SCREEN_SIGNIN_INDEX:
			signInScreen.enabled = false;
			break;
		}

		if(popupScreenIndex != POPUP_SCREEN_WAIT_INDEX)
		{
			createWaitPopup();
			popupScreenIndex = POPUP_SCREEN_WAIT_INDEX;
		}
	}
	
	/**
	 * Does nothing unless the wait popup is the current popup. That way, a stray hide request
	 * cannot close a different popup or re-enable a screen that another popup disabled.
	 */
	private void hideWaiting()
	{
		if(popupScreenIndex == POPUP_SCREEN_WAIT_INDEX)
		{
			popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
			destroyWaitPopup();
			switch(mainScreenIndex)
			{
			case MAIN_SCREEN_START_INDEX:
				break;
			case MAIN_SCREEN_CREDIT_INDEX:
				break;
			case MAIN_SCREEN_CHOICE_INDEX:
				choiceScreen.enabled = true;
				break;
			case MAIN_SCREEN_PLAY_INDEX:
				playScreen.enabled = true;
				break;
			case MAIN_SCREEN_GET_A_OPPONENT_INDEX:
				getAOpponentScreen.enabled = true;
				break;
			case MAIN_SCREEN_SIGNIN_INDEX:
				signInScreen.enabled = true;
				break;
			}
		}
	}
	
	private void playButtonSound()
	{
		soundManager.playSound(soundManager.buttonSoundID, false, 1f);
	}
	
	/**
	 * Runs in a fixed order each frame. It first checks sound-load completion, then the progress
	 * requests, then the ad timer and any multiplayer events. Only after that does it update the
	 * current main screen and then the current popup. Many branches change an index and then break
	 * out of the switch. The break stops the code from reading flags on a screen field that was
	 * just nulled.
	 */
	private void update() 
	{
		if(soundManager.isObjectSoundLoadComplete)
		{
			// The flag is cleared as it is used, so the start screen is created once per completed
			// sound load.
			soundManager.isObjectSoundLoadComplete = false;
			createStartScreen();
			mainScreenIndex = MAIN_SCREEN_START_INDEX;
		}
		
		if(isToShowProgress)
		{
			isToShowProgress = false;
			showWaiting();
		}
		if(isToHideProgress)
		{
			isToHideProgress = false;
			hideWaiting();
		}
		// Once the timer finishes, it is dropped before the ad call so that the interstitial fires
		// only once.
		if(adShowWaitTimer != null)
		{
			adShowWaitTimer.update();
			if(adShowWaitTimer.isFinished)
			{
				adShowWaitTimer = null;
				showFullScreenAd(false);
			}
		}
		// This is an else-if chain, so at most one multiplayer flag is handled per update. Any
		// other flags that are set wait for later frames, in the priority order written here.
		if(gameMode == GAME_ON_DIFFERENT_DEVICE && multiPlayManager != null)
		{
			if(multiPlayManager.isToShowMainScreen)
			{
				multiPlayManager.isToShowMainScreen = false;
				// Destroys the current main screen for the start, play, choice and sign-in indexes
				// before switching to the get-a-opponent screen.
				if(mainScreenIndex == MAIN_SCREEN_START_INDEX)
				{
					destroyStartScreen();
				}
				else if(mainScreenIndex == MAIN_SCREEN_PLAY_INDEX)
				{
					destroyPlayScreen();
				}
				else if(mainScreenIndex == MAIN_SCREEN_CHOICE_INDEX)
				{
					destroyChoiceScreen();
				}
				else if(mainScreenIndex == MAIN_SCREEN_SIGNIN_INDEX)
				{
					destroySignInScreen();
				}
				mainScreenIndex = MAIN_SCREEN_GET_A_OPPONENT_INDEX;
				createGetAOpponentScreen();
			}
			else if(multiPlayManager.isToShowWaiting)
			{
				multiPlayManager.isToShowWaiting = false;
				showWaiting();
			}
			else if(multiPlayManager.isToHideWaiting)
			{
				multiPlayManager.isToHideWaiting = false;
				hideWaiting();
			}
			else if(multiPlayManager.isToStartGame)
			{
				multiPlayManager.isToStartGame = false;
				createPlayScreen();
				mainScreenIndex = MAIN_SCREEN_PLAY_INDEX;
			}
			else if(multiPlayManager.isToSignIn)
			{
				multiPlayManager.isToSignIn = false;
				createSignInScreen();
				if(mainScreenIndex == MAIN_SCREEN_START_INDEX)
				{
					destroyStartScreen();
				}
				mainScreenIndex = MAIN_SCREEN_SIGNIN_INDEX;
			}
			else if(multiPlayManager.isToShowChoice)
			{
				multiPlayManager.isToShowChoice = false;
				createChoiceScreen(ChoiceScreen.MODE_CHOOSE);							//MODE_CHOOSE means this device will ask for choice
				mainScreenIndex = MAIN_SCREEN_CHOICE_INDEX;
				destroyGetAOpponentScreen();
			}
			else if(multiPlayManager.isToWaitForChoice)
			{
				multiPlayManager.isToWaitForChoice = false;
				createChoiceScreen(ChoiceScreen.MODE_WAIT_FOR_CHOOSE);							//MODE_WAIT_FOR_CHOOSE means waiting for other's choice
				mainScreenIndex = MAIN_SCREEN_CHOICE_INDEX;
				destroyGetAOpponentScreen();
			}
			else if(multiPlayManager.justDisconnectedFromRoom)
			{
				// A disconnect during play forces a game over if one has not already happened. On
				// the choice screen, it opens the opponent-quit popup over the disabled screen
				// instead.
				multiPlayManager.justDisconnectedFromRoom = false;
				if(mainScreenIndex == MAIN_SCREEN_PLAY_INDEX)
				{
					if(!playScreen.isGameOver)
					{
						playScreen.doGameOver(true, true);
					}
				}
				else if(mainScreenIndex == MAIN_SCREEN_CHOICE_INDEX)
				{
					createOpponentQuitMatchPopup();
					popupScreenIndex = POPUP_SCREEN_OPPONENT_QUIT_MATCH;
					choiceScreen.enabled = false;
				}
			}
			else if(multiPlayManager.justInvitationReceived)
			{
				multiPlayManager.justInvitationReceived = false;
				if(mainScreenIndex == MAIN_SCREEN_GET_A_OPPONENT_INDEX)
				{
					// While an invitation is on screen the ad is hidden; the removal branch below
					// shows the ad again.
					getAOpponentScreen.showInvitation(multiPlayManager.inviter);
					((GameActivity)context).showHideAdView(false);
				}
			}
			else if(multiPlayManager.justInvitationRemoved)
			{
				multiPlayManager.justInvitationRemoved = false;
				if(mainScreenIndex == MAIN_SCREEN_GET_A_OPPONENT_INDEX)
				{
					getAOpponentScreen.hideInvitation();
					((GameActivity)context).showHideAdView(true);
				}
			}
			else if(multiPlayManager.justMessageReceived)
			{
				multiPlayManager.justMessageReceived = false;
				// Drains the whole incoming queue in arrival order within this frame and skips
				// null entries. Each message acts on whichever screen field its type refers to.
				while(multiPlayManager.bdList.size() > 0)
				{
					BroadcastData bd = multiPlayManager.bdList.remove(0);
					if(bd!=null)
					{
						switch(bd.type)
						{
						case BroadcastData.TYPE_CHOICE:
						{
							// This message only hides the wait popup and sets a manager flag. The choice
							// screen is created by the chain above on a later update.
							hideWaiting();
							if(bd.canChoose)
							{
								multiPlayManager.isToShowChoice = true;
							}
							else
							{
								multiPlayManager.isToWaitForChoice = true;
							}
						}
						break;
						case BroadcastData.TYPE_CHOICE_CHOSEN:
						{
							Log.d(TAG,"is me first: "+ bd.isMeFirst);
							// The opponent's choice, token and turn order, is handed to the choice
							// screen, which switches to showing what the opponent chose.
							choiceScreen.changeMode(ChoiceScreen.MODE_YOUR_OPP_CHOSEN_TOKEN, bd.token, bd.isMeFirst);
						}
						break;
						case BroadcastData.TYPE_OPP_CHOSEN_SHOW_WAIT_COMPLETE:
							// The play screen is built from the choice screen before that screen
							// is destroyed. The wait popup is then dropped directly, without
							// restoring any enabled flag.
							mainScreenIndex = MAIN_SCREEN_PLAY_INDEX;
							createPlayScreen(choiceScreen.isMeFirst, choiceScreen.yourToken);
							destroyChoiceScreen();
							popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
							destroyWaitPopup();
							break;
						case BroadcastData.TYPE_TOKEN_MOVE:
							playScreen.onOpponentTookTurn(bd);
							break;
						case BroadcastData.TYPE_TURN_CHANGE:
							playScreen.changeTurn();
							break;
						case BroadcastData.TYPE_TIMER_UPDATE:
						{
							if(playScreen != null)
								playScreen.updateOpponentTimer(bd.timeRemaing);
						}
						break;
						case BroadcastData.TYPE_GAME_OVER:
							playScreen.doGameOver(bd.isMeWon, false);
						break;
	
						default:
							break;
						}
					}
				}
			}
		}
		
		switch(mainScreenIndex)
		{
		case MAIN_SCREEN_NOTHING_INDEX:				//start of the game
			break;
		case MAIN_SCREEN_START_INDEX:
			startScreen.update();
			// The back button opens the quit popup only while the start screen is enabled, so a
			// press while a popup is open is not taken by this branch.
			if(startScreen.enabled && isDeviceBackButtonPressed)
			{
				isDeviceBackButtonPressed = false;
				playButtonSound();
				startScreen.enabled = false;
				createQuitPopup();
				popupScreenIndex = POPUP_SCREEN_QUIT_INDEX;
			}
			if(startScreen.wantToPlayOnSameDevice)
			{
				// Same-device play and help both use fixed player names and local icons. The start
				// screen is destroyed only after the play screen exists.
				gameMode = GAME_ON_SAME_DEVICE;
				textureSource.loadPlayerIconForSameDevice();
				playerName = "Player 1";
				opponentName = "Player 2";
				createPlayScreen();
				mainScreenIndex = MAIN_SCREEN_PLAY_INDEX;
				destroyStartScreen();
				break;
			}
			if(startScreen.helpButtonClicked)
			{
				gameMode = GAME_ON_SAME_DEVICE;
				textureSource.loadPlayerIconForSameDevice();
				playerName = "Player 1";
				opponentName = "Player 2";
				createPlayScreen(true);				//true means show help
				mainScreenIndex = MAIN_SCREEN_PLAY_INDEX;
				destroyStartScreen();
				break;
			}
			if(startScreen.wantToPlayOnDiffDevice)
			{
				// The start screen stays current here. The actual screen change comes later from
				// the multiplayer flags handled above.
				gameMode = GAME_ON_DIFFERENT_DEVICE;
				startMultiPlayerMode();
				break;
			}
			if(startScreen.wantToGoSettings)
			{
				startScreen.enabled = false;
				createSettingsPopup();
				popupScreenIndex = POPUP_SCREEN_SETTINGS_INDEX;
			}
			break;
		case MAIN_SCREEN_CREDIT_INDEX:
			creditScreen.update();
			// A back press plays the button sound, but a back button drawn on the screen does not.
			// Either way, the start screen is rebuilt before the credit screen is torn down.
			if((creditScreen.enabled && isDeviceBackButtonPressed)||creditScreen.wantToBack)
			{
				if(isDeviceBackButtonPressed)
				{
					playButtonSound();
				}
				isDeviceBackButtonPressed = false;
				creditScreen.enabled = false;
				createStartScreen();
				mainScreenIndex = MAIN_SCREEN_START_INDEX;
				destroyCreditScreen();
				break;
			}
			break;
		case MAIN_SCREEN_GET_A_OPPONENT_INDEX:
			getAOpponentScreen.update();
			if(getAOpponentScreen.enabled && isDeviceBackButtonPressed)
			{
				// Going back from the get-a-opponent screen leaves multiplayer completely. It
				// stops the manager, returns gameMode to same-device and clears the names and
				// player icon.
				isDeviceBackButtonPressed = false;
				playButtonSound();
				getAOpponentScreen.enabled = false;
				createStartScreen();
				mainScreenIndex = MAIN_SCREEN_START_INDEX;
				destroyGetAOpponentScreen();
				gameMode = GAME_ON_SAME_DEVICE;
				stopMultiPlayMode();
				textureSource.unloadPlayerIcon();
				playerName = "";
				opponentName = "";
				break;
			}
			// At most one of these requests goes to the manager per frame, because each one breaks
			// out of the switch.
			if(getAOpponentScreen.wantToQuickPlay)
			{
				multiPlayManager.startQuickGame();
				break;
			}
			if(getAOpponentScreen.wantToInviteFriends)
			{
				multiPlayManager.invitePlayers();
				break;
			}
			if(getAOpponentScreen.wantToSeeInvitations)
			{
				multiPlayManager.seeInvitations();
				break;
			}
			if(getAOpponentScreen.wantToAcceptInvitation)
			{
				multiPlayManager.acceptPopupInvitation();
				break;
			}
			if(getAOpponentScreen.wantScoreBoard)
			{
				multiPlayManager.showScoreBoard();
				break;
			}
			// Set from outside when the score board closes, this re-enables the screen.
			if(isreturnedFromScoreBoard)
			{
				isreturnedFromScoreBoard = false;
				getAOpponentScreen.enabled = true;
			}
			break;
		case MAIN_SCREEN_CHOICE_INDEX:
			choiceScreen.update();
			if(choiceScreen.enabled && isDeviceBackButtonPressed)
			{
				isDeviceBackButtonPressed = false;
				playButtonSound();
				choiceScreen.enabled = false;
				createQuitMatchPopup();
				popupScreenIndex = POPUP_SCREEN_QUIT_MATCH;
				break;
			}
			// The local choice is sent to the opponent, and the wait popup is made current
			// directly, without going through showWaiting.
			if(choiceScreen.isDone)
			{
				choiceScreen.enabled = false;
				multiPlayManager.broadcastMessage(choiceScreen.bd);
				createWaitPopup();
				popupScreenIndex = POPUP_SCREEN_WAIT_INDEX;
				break;
			}
			// Sends the final choice message and moves to the play screen, creating it before the
			// choice screen is destroyed.
			if(choiceScreen.isWaitForOppChosenMsgShowComplete)
			{
				choiceScreen.enabled = false;
				multiPlayManager.broadcastMessage(choiceScreen.bd);
				mainScreenIndex = MAIN_SCREEN_PLAY_INDEX;
				createPlayScreen(choiceScreen.isMeFirst, choiceScreen.yourToken);
				destroyChoiceScreen();
				break;
			}
			break;
		case MAIN_SCREEN_PLAY_INDEX:
			playScreen.update();
			// Same-device play pauses and offers the pause popup. Multiplayer cannot pause, so it
			// offers the quit-match popup instead.
			if(playScreen.enabled && isDeviceBackButtonPressed && !playScreen.isHelpShowing)
			{
				isDeviceBackButtonPressed = false;
				playButtonSound();
				playScreen.enabled = false;
				if(gameMode == GAME_ON_SAME_DEVICE)
				{
					playScreen.pause();
					createPausedPopup();
					popupScreenIndex = POPUP_SCREEN_PAUSED;
				}
				else
				{
					createQuitMatchPopup();
					popupScreenIndex = POPUP_SCREEN_QUIT_MATCH;
				}
				break;
			}
			// A back press during help returns straight to the start screen and unloads the help
			// textures.
			if(isDeviceBackButtonPressed && playScreen.isHelpShowing)
			{
				isDeviceBackButtonPressed = false;
				playButtonSound();
				destroyPlayScreen();
				createStartScreen();
				mainScreenIndex = MAIN_SCREEN_START_INDEX;
				break;
			}
			if(playScreen.isHelpShowingComplete)
			{
				playScreen.isHelpShowingComplete = false;
				destroyPlayScreen();
				createStartScreen();
				mainScreenIndex = MAIN_SCREEN_START_INDEX;
				break;
			}
			// playScreen.bdList is an outgoing queue. Each flag sends the head of the queue only
			// when the head has that flag's type; otherwise the flag stays set and is retried on a
			// later frame. This keeps messages in the order they were queued, while still allowing
			// several of them to go out in one frame.
			if(playScreen.gotiMoved)
			{
				Log.d(TAG,"goti moved: "+ playScreen.bdList.get(0).type);	
				if(playScreen.bdList.get(0).type == BroadcastData.TYPE_TOKEN_MOVE)
				{
					playScreen.gotiMoved = false;
					Log.d(TAG,"goti moved");	
					multiPlayManager.broadcastMessage(playScreen.bdList.remove(0));
				}
			}
			if(playScreen.turnChanged && playScreen.bdList.get(0).type == BroadcastData.TYPE_TURN_CHANGE)
			{	
				playScreen.turnChanged = false;
				multiPlayManager.broadcastMessage(playScreen.bdList.remove(0));
			}
			if(playScreen.timerUpdated && playScreen.bdList.get(0).type == BroadcastData.TYPE_TIMER_UPDATE)
			{
				playScreen.timerUpdated = false;
				multiPlayManager.broadcastMessage(playScreen.bdList.remove(0));
			}
			if(playScreen.isToBroadcastGameOver && playScreen.bdList.get(0).type == BroadcastData.TYPE_GAME_OVER)
			{
				playScreen.isToBroadcastGameOver = false;
				multiPlayManager.broadcastMessage(playScreen.bdList.remove(0));
			}
			// A multiplayer win submits the score and shows the score popup. Every other ending, a
			// loss or any same-device result, shows the won/lost popup.
			if(playScreen.justGameOverHappend)
			{
				playScreen.justGameOverHappend = false;
				playScreen.enabled = false;
				if(gameMode == GAME_ON_DIFFERENT_DEVICE && playScreen.isMeWon)
				{
					multiPlayManager.submitScore();
					createWonAndScorePopup(playScreen.isOpponentQuit);
					popupScreenIndex = POPUP_SCREEN_WON_AND_SCORE;
					break;
				}
				createWonLostPopup(playScreen.isMeWon, playScreen.isWhiteWon);
				popupScreenIndex = POPUP_SCREEN_WON_LOST;
			}
			break;
		case MAIN_SCREEN_SIGNIN_INDEX:
			signInScreen.update();
			if(signInScreen.enabled && isDeviceBackButtonPressed)
			{
				isDeviceBackButtonPressed = false;
				playButtonSound();
				signInScreen.enabled = false;
				createStartScreen();
				mainScreenIndex = MAIN_SCREEN_START_INDEX;
				destroySignInScreen();
				gameMode = GAME_ON_SAME_DEVICE;
				break;
			}
			if(signInScreen.isSignInClicked)
			{
				multiPlayManager.signIn();
			}
			break;
		}
		switch(popupScreenIndex)
		{
		case POPUP_SCREEN_NOTHING_INDEX:
			break;
		case POPUP_SCREEN_WAIT_INDEX:
			waitPopup.update();
			// A back press while waiting is swallowed, so it cannot cancel the wait.
			if(waitPopup.enabled && isDeviceBackButtonPressed)
			{
				isDeviceBackButtonPressed = false;
				break;
			}
			break;
		case POPUP_SCREEN_QUIT_INDEX:
			quitPopup.update();
			if(quitPopup.yesClicked)
			{
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				destroyQuitPopup();
				exitGame();
				break;
			}
			if(quitPopup.noClicked || (quitPopup.enabled && isDeviceBackButtonPressed))
			{
				if(isDeviceBackButtonPressed)
				{
					playButtonSound();
				}
				isDeviceBackButtonPressed = false;
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				startScreen.enabled = true;
				destroyQuitPopup();
				break;
			}
			break;
		case POPUP_SCREEN_QUIT_MATCH:
			quiMatchPopup.update();
			// Closing the popup re-enables whichever main screen was disabled when it opened.
			if((quiMatchPopup.enabled && isDeviceBackButtonPressed )|| quiMatchPopup.playClicked)
			{
				if(isDeviceBackButtonPressed)
				{
					playButtonSound();
				}
				isDeviceBackButtonPressed = false;
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				destroyQuitMatchPopup();
				if(mainScreenIndex == MAIN_SCREEN_CHOICE_INDEX)
				{
					choiceScreen.enabled = true;
					break;
				}
				if(mainScreenIndex == MAIN_SCREEN_PLAY_INDEX)
				{
					playScreen.enabled = true;
				}
				break;
			}
			// The room is left and the popup closed; the main screen changes once the room is left.
			if(quiMatchPopup.quitClicked)
			{
				quiMatchPopup.enabled = false;
				multiPlayManager.leaveRoom();
				if(mainScreenIndex == MAIN_SCREEN_PLAY_INDEX)
				{
					// Pausing stops the play screen while leaving the room completes.
					playScreen.pause();
				}
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				destroyQuitMatchPopup();
			}
			break;
		case POPUP_SCREEN_OPPONENT_QUIT_MATCH:
			opponentQuiMatchPopup.update();
			if(opponentQuiMatchPopup.okClicked)
			{
				// The new screen is created before the popup and the old main screen are
				// destroyed. Because the popup's destroy helper hides the ad, the ad ends up
				// hidden.
				createGetAOpponentScreen();
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				destroyOpponentQuitMatchPopup();
				if(mainScreenIndex == MAIN_SCREEN_PLAY_INDEX)
				{
					destroyPlayScreen();
				}
				else
				if(mainScreenIndex == MAIN_SCREEN_CHOICE_INDEX)
				{
					destroyChoiceScreen();
				}
				mainScreenIndex = MAIN_SCREEN_GET_A_OPPONENT_INDEX;
			}
			break;
		case POPUP_SCREEN_WON_LOST:
			wonLostPopup.update();
			if(wonLostPopup.okClicked)
			{
				// Same-device play returns to the start screen here. In multiplayer only the room
				// is left, and the play screen stays current until the manager raises
				// isToShowMainScreen.
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				destroyWonLostPopup();
				if(gameMode == GAME_ON_SAME_DEVICE)
				{
					createStartScreen();
					mainScreenIndex = MAIN_SCREEN_START_INDEX;
					destroyPlayScreen();
					break;
				}
				multiPlayManager.leaveRoom();
			}
			break;
		case POPUP_SCREEN_PAUSED:
			pausedPopup.update();
			if((pausedPopup.enabled && isDeviceBackButtonPressed) || pausedPopup.resumeClicked)
			{
				if(isDeviceBackButtonPressed)
				{
					playButtonSound();
				}
				isDeviceBackButtonPressed = false;
				playScreen.resume();
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				destroyPausedPopup();
				break;
			}
			if(pausedPopup.homeClicked)
			{
				createStartScreen();
				mainScreenIndex = MAIN_SCREEN_START_INDEX;
				destroyPlayScreen();
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				destroyPausedPopup();
				break;
			}
			// Restart reuses the same play screen and only closes the popup; that screen's enabled
			// flag is not touched here.
			if(pausedPopup.restartClicked)
			{
				playScreen.restart();
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				destroyPausedPopup();
			}
			break;
		case POPUP_SCREEN_WON_AND_SCORE:
			wonAndScorePopup.update();
			// Only one of these three buttons or events is handled per frame. The submission
			// results below are checked in the same frame whenever the popup is not closed.
			if(wonAndScorePopup.okClicked)
			{
				destroyWonAndScorePopup();
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				multiPlayManager.leaveRoom();
				break;
			}
			else
			if(wonAndScorePopup.scoreBoardClicked)
			{
				multiPlayManager.showScoreBoard();
			}
			else
			if(wonAndScorePopup.scoreAnimationJustCompleted)
			{
				wonAndScorePopup.scoreAnimationJustCompleted = false;
				showFullScreenAd(false);
			}
			// Score submission results are checked every frame while the popup is open.
			if(isScoreSubmitted)
			{
				isScoreSubmitted = false;
				wonAndScorePopup.showTotalScore((int) totalScore);
				break;
			}
			if(isErrorInScoreSubmitting)
			{
				isErrorInScoreSubmitting = false;
				wonAndScorePopup.showErrorMessage();
				break;
			}
			if(isreturnedFromScoreBoard)
			{
				isreturnedFromScoreBoard = false;
				wonAndScorePopup.enabled = true;
			}
			break;
		case POPUP_SCREEN_SETTINGS_INDEX:
			settingsPopup.update();
			// About leads to the credit screen. The settings popup is destroyed before the credit
			// screen is created, so the credit screen's ad stays visible.
			if(settingsPopup.isAboutButtonClicked)
			{
				settingsPopup.enabled = false;
				playButtonSound();
				destroySettingsPopup();
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				createCreditScreen();
				mainScreenIndex = MAIN_SCREEN_CREDIT_INDEX;
				destroyStartScreen();
				break;
			}
			// Unlike the other popups, a back press closes the settings popup without checking its
			// enabled flag.
			if(isDeviceBackButtonPressed || settingsPopup.isCloseButtonClicked)
			{
				isDeviceBackButtonPressed = false;
				settingsPopup.enabled = false;
				playButtonSound();
				destroySettingsPopup();
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				startScreen.enabled = true;
				break;
			}
			break;
		}
		// Drops any back press not handled in this frame, so it cannot fire on a screen created
		// later.
		isDeviceBackButtonPressed = false;
	}

	private void draw()
	{
		// The frame is cleared and the main screen is drawn before the popup, so the popup appears
		// over it.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		
		switch(mainScreenIndex)
		{
		case MAIN_SCREEN_NOTHING_INDEX:				//start of the game
			break;
		case MAIN_SCREEN_START_INDEX:
			startScreen.draw(this);
			break;
		case MAIN_SCREEN_CREDIT_INDEX:
			creditScreen.draw(this);
			break;
		case MAIN_SCREEN_GET_A_OPPONENT_INDEX:
			getAOpponentScreen.draw(this);
			break;
		case MAIN_SCREEN_CHOICE_INDEX:
			choiceScreen.draw(this);
			break;
		case MAIN_SCREEN_PLAY_INDEX:
			playScreen.draw(this);
			break;	
		case MAIN_SCREEN_SIGNIN_INDEX:
			signInScreen.draw(this);
			break;
		}

		switch(popupScreenIndex)
		{
		case POPUP_SCREEN_NOTHING_INDEX:
			break;
		case POPUP_SCREEN_WAIT_INDEX:
			waitPopup.draw(this);
			break;
		case POPUP_SCREEN_QUIT_INDEX:
			quitPopup.draw(this);
			break;
		case POPUP_SCREEN_QUIT_MATCH:
			quiMatchPopup.draw(this);
			break;
		case POPUP_SCREEN_OPPONENT_QUIT_MATCH:
			opponentQuiMatchPopup.draw(this);
			break;
		case POPUP_SCREEN_WON_LOST:
			wonLostPopup.draw(this);
			break;
		case POPUP_SCREEN_PAUSED:
			pausedPopup.draw(this);
			break;
		case POPUP_SCREEN_WON_AND_SCORE:
			wonAndScorePopup.draw(this);
			break;
		case POPUP_SCREEN_SETTINGS_INDEX:
			settingsPopup.draw(this);
			break;
		}
	}
	
	/**
	 * A touch is passed to the current main screen and then to the current popup; the wait popup
	 * receives none. The null checks matter because update sometimes changes an index before the
	 * matching field is created. The switch to the get-a-opponent screen is one example.
	 */
	public void onTouchEvent(MotionEvent event)
	{
		switch(mainScreenIndex)
		{
		case MAIN_SCREEN_START_INDEX:
			if(startScreen != null)
				startScreen.onTouchEvent(event);
			break;
		case MAIN_SCREEN_CREDIT_INDEX:
			if(creditScreen != null)
				creditScreen.onTouchEvent(event);
			break;
		case MAIN_SCREEN_GET_A_OPPONENT_INDEX:
			if(getAOpponentScreen != null)
				getAOpponentScreen.onTouchEvent(event);
			break;
		case MAIN_SCREEN_CHOICE_INDEX:
			if(choiceScreen != null)
				choiceScreen.onTouchEvent(event);
			break;
		case MAIN_SCREEN_PLAY_INDEX:
			if(playScreen != null)
				playScreen.onTouchEvent(event);
			break;
		case MAIN_SCREEN_SIGNIN_INDEX:
			if(signInScreen != null)
				signInScreen.onTouchEvent(event);
			break;
		}

		switch(popupScreenIndex)
		{
		case POPUP_SCREEN_QUIT_INDEX:
			if(quitPopup != null)
				quitPopup.onTouchEvent(event);
			break;
		case POPUP_SCREEN_QUIT_MATCH:
			if(quiMatchPopup != null)
				quiMatchPopup.onTouchEvent(event);
			break;
		case POPUP_SCREEN_OPPONENT_QUIT_MATCH:
			if(opponentQuiMatchPopup != null)
				opponentQuiMatchPopup.onTouchEvent(event);
			break;
		case POPUP_SCREEN_WON_LOST:
			if(wonLostPopup != null)
				wonLostPopup.onTouchEvent(event);
			break;
		case POPUP_SCREEN_PAUSED:
			if(pausedPopup != null)
				pausedPopup.onTouchEvent(event);
			break;
		case POPUP_SCREEN_WON_AND_SCORE:
			if(wonAndScorePopup != null)
				wonAndScorePopup.onTouchEvent(event);
			break;
		case POPUP_SCREEN_SETTINGS_INDEX:
			if(settingsPopup != null)
				settingsPopup.onTouchEvent(event);
			break;
		}

	}
	
	public PointF getScaledTouchLocation(float x,float y)
	{
		// Converts surface pixels to play-area units by removing the letterbox offset and dividing
		// by the scale. With a 1080x2340 surface, a touch at (540, 1170) becomes (270, 480). The y
		// value is not flipped.
		return new PointF((x-projectedScreenX)/projectionScale, (y-projectedScreenY)/projectionScale);
	}
	
	public void onBackPressed()
	{
		// This only sets the flag; update handles it on the next frame and clears it at the end of
		// that frame.
		isDeviceBackButtonPressed = true;
	}
	
	/**
	 * Like the ad helpers, this requires context to be a GameActivity, because the cast would fail
	 * for any other Context.
	 */
	private void exitGame()
	{
		Log.d(TAG, "exitGame");
		((GameActivity)context).finish();
	}
	
	public void onDestroy()
	{
		Log.d(TAG, "onDestroy");
	}
}
