/*
 * Loads the game's images into OpenGL texture names and exposes them through public int arrays,
 * one array per screen or popup, indexed by the constants below. Each screen or popup has a load
 * method and a matching unload method. The load method decodes PNGs from the activity's
 * AssetManager. The unload method passes that whole array to glDeleteTextures. Sprite sheets are
 * cut into one texture per frame by createTextureSprite. The class also holds the player and
 * opponent avatar bitmaps: a URI request goes through Play Services ImageManager on the UI thread
 * and lands in onImageLoaded, and isLoadingPlayerIcon chooses which field receives it.
 */
package com.peldedex.crossover.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;

import com.google.android.gms.common.images.ImageManager;
import com.peldedex.crossover.GameActivity;
import com.peldedex.crossover.OpenGLUtils;

import java.io.IOException;
import java.io.InputStream;

public class TextureSource implements ImageManager.OnImageLoadedListener {

	/**
	 * Each index constant belongs to one array, so equal values pick different slots in different
	 * arrays: 0 is SIGN_IN_MSG in signInScreenTextures but CREDIT_LOGO in creditScreenTextures.
	 * Every array is long enough for the highest index its load method writes.
	 */
	public static final int SIGN_IN_MSG = 0;
	public static final int SIGN_IN_BTN = 1;

	/**
	 * These texts start at 1 because slot 0 of wonAndScorePopupTextures holds WON_SCORE_POPUP_BG.
	 */
	public static final int HEADING_OPP_QUIT_TXT = 1;
	public static final int HEADING_YOU_WON_TXT = 2;
	public static final int YOU_SCORED_IN_THIS_TXT = 3;
	public static final int WAIT_SUBMITTING_SCORE_TXT = 4;
	public static final int YOUR_TOTAL_SCORE_TXT = 5;
	public static final int OK_TXT = 6;
	public static final int SCORE_BOARD_TXT = 7;
	public static final int ERROR_SUBMITTING_SCORE_TXT = 8;

	/**
	 * Slot 0 of settingsPopupTextures is SETTINGS_POPUP_BG, so the two sound images take slots 1
	 * and 2.
	 */
	public static final int SETTINGS_SOUND_ON = 1;
	public static final int SETTINGS_SOUND_OFF = 2;

	public static final int CREDIT_LOGO = 0;
	public static final int CREDIT_NAME1 = 1;
	public static final int CREDIT_NAME2 = 2;

	/**
	 * Choice-screen messages start at 2, after the two token slots CHOICE_TOKEN_WHITE and
	 * CHOICE_TOKEN_BLACK of choiceScreenTextures.
	 */
	public static final int CHOOSE_YOUR_TOKEN_MSG = 2;
	public static final int DECIDED_TAKE_FIRST_TURN_MSG = 3;
	public static final int DECIDED_YOU_TAKE_FIRST_TURN_MSG = 4;
	public static final int DONE_BTN_TXT = 5;
	public static final int LUCKILY_OPP_GOT_CHANCE_MSG = 6;
	public static final int WANT_FIRST_TURN_CHK_BOX_TXT = 7;
	public static final int YOUR_OPP_CHOSEN_MSG = 8;

	public static final int CHOICE_TOKEN_WHITE = 0;
	public static final int CHOICE_TOKEN_BLACK = 1;

	public static final int GET_A_OPPONENT_BG = 0;
	public static final int INVITATION_BOX = 1;

	public static final int PLAY_SCREEN_BG = 0;
	public static final int BOARD = 1;
	public static final int BLACK_GOTI = 2;
	public static final int WHITE_GOTI = 3;
	public static final int GOTI_SHADOW = 4;
	public static final int PLAYER_ICON_BACK_NORMAL = 5;
	public static final int PLAYER_ICON_BACK_GLOW = 6;

	public static final int HELP_HAND_UP = 0;
	public static final int HELP_HAND_DOWN = 1;
	public static final int HELP_MSG_SLIDE_A_TOKEN = 2;
	public static final int HELP_MSG_PRESS_PASS_BUDGER = 3;
	public static final int HELP_MSG_CROSS_OVER_OPP_TOKEN = 4;
	public static final int HELP_MSG_CROSS_OVER_MANY_OPP_TOKENS = 5;
	public static final int HELP_NEXT_BUTTON = 6;
	public static final int HELP_OK_GOT_IT_BUTTON = 7;

	/**
	 * Radio, check box and back button indices all address commonTextures, sharing it with
	 * TRANSPARENT_COVER at 0 and COMMON_MAIN_SCREEN_BG at 5.
	 */
	public static final int RADIO_SELECTED = 1;
	public static final int RADIO_DESELECTED = 2;

	public static final int CHK_BX_CHECKED = 3;
	public static final int CHK_BX_UNCHECKED = 4;

	public static final int BACK_BUTTON = 6;

	public static final int PROGRESS_CIRCLE = 0;

	public static final int WHITE_WON_BLACK_LOST_BG = 1;
	public static final int BLACK_WON_WHITE_LOST_BG = 2;
	public static final int YOU_LOST_BG = 0;

	/**
	 * Each of these names slot 0 of its own array; the won-score and settings popups put further
	 * images after it.
	 */
	public static final int WON_SCORE_POPUP_BG = 0;
	public static final int OPPONENT_QUIT_MATCH_POPUP_BG = 0;
	public static final int QUIT_MATCH_POPUP_BG = 0;
	public static final int QUIT_POPUP_BG = 0;
	public static final int SETTINGS_POPUP_BG=0;
	public static final int PAUSED_POPUP_BG = 0;
	public static final int START_SCREEN_BG = 0;

	public static final int COMMON_MAIN_SCREEN_BG = 5;
	public static final int TRANSPARENT_COVER = 0;
	// each single texture info of common screen
	private static final String TAG = "TextureSource";
	/**
	 * Indices 0 to 6 are all used, by TRANSPARENT_COVER through BACK_BUTTON, and all are filled by
	 * loadCommonTextures.
	 */
	public int[] commonTextures = new int[7];
	// each single texture info of start screen
	public int[] startScreenTextures = new int[1];
	// each single texture info of credit screen
	public int[] creditScreenTextures = new int[3];
	// each single texture info of signin screen
	public int[] signInScreenTextures = new int[2];
	// each single texture info of getopponet/start game screen
	public int[] getAOpponentScreenTextures = new int[2];
	// each single texture info of choice screen
	public int[] choiceScreenTextures = new int[9];
	// each single texture info of Play screen
	public int[] playScreenTextures = new int[7];

	// sprite textures
	public int[] whiteTokenSpriteTetures = new int[7];
	public int[] blackTokenSpriteTetures = new int[7];
	/**
	 * Each sprite array's length equals the frame count passed to createTextureSprite in
	 * loadPlayScreenTextures, and frame i of the sheet is stored at index i: 7 token frames, 10
	 * timer frames, 9 pass frames.
	 */
	public int[] timerNormalSpriteTetures = new int[10];
	public int[] timerAlertSpriteTetures = new int[10];
	public int[] passBudgerSpriteTetures = new int[9];

	// each single texture info of Play scene help(for first time user)
	public int[] playScreenHelpTextures = new int[8];
	// each single texture info of wait popup
	public int[] waitPopupScreenTextures = new int[1];
	// each single texture info of quit popup
	public int[] quitPopupScreenTextures = new int[1];
	// each single texture info of settings popup
	public int[] settingsPopupTextures = new int[3];
	// each single texture info of quit match popup
	public int[] quitMatchPopupTextures = new int[1];
	// each single texture info of opponent quit match popup
	public int[] opponentQuitMatchPopupTextures = new int[1];
	// each single texture info of won/lost popup
	public int[] wonLostPopupTextures = new int[4];
	// each single texture info of paused popup
	public int[] pausedPopupTextures = new int[1];
	// each single texture info of won and score popup
	public int[] wonAndScorePopupTextures = new int[9];
	/**
	 * Ten frames cut from score_num_sprite.png by loadWonAndScorePopupScreenTextures; index i
	 * holds the i-th cell from the left of the sheet.
	 */
	public int[] scoreNumSpriteTetures = new int[10];

	/**
	 * True while an avatar request is pending. It is set by loadPlayerIcon and loadOpponentIcon,
	 * and cleared either in loadIcon's null-URI branch or in onImageLoaded once a bitmap has been
	 * stored.
	 */
	public boolean isLoadingImage = false;
	/**
	 * Chooses where the pending result goes: true writes playerIcon and false writes opponentIcon.
	 * It is read when the result arrives, not when the request is made, so starting a second load
	 * before the first returns also redirects the first result.
	 */
	public boolean isLoadingPlayerIcon = false;

	private Context context;
	/**
	 * Every path opened below is relative to the APK's assets folder and is read through this
	 * manager.
	 */
	private AssetManager assetManager;

	/**
	 * The context must be a GameActivity: it is cast here for its assetManager and again in
	 * loadIcon for runOnUiThread, and any other Context throws ClassCastException.
	 */
	public TextureSource(Context context) {
		this.context = context;
		this.assetManager = ((GameActivity) context).assetManager;
	}

	/**
	 * Make the single image into bitmap array according to the width and height
	 * of each sprite
	 */
	private void createTextureSprite(String imgUrl, int rowCount,
			int columnCount, int textureCount, int[] textureArr,
			Point textureSize, Point graphicSize) {
		// The whole sheet is decoded once, and every frame is then cut from this single bitmap.
		Bitmap spriteSheet = null;
		try {
			InputStream stream = assetManager.open(imgUrl);
			spriteSheet = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		// One scratch bitmap of textureSize is reused for every frame; the frame fills its
		// top-left graphicSize area and the rest stays transparent. Every textureSize passed in
		// this class is a power of two (64, 128 or 256) and at least as large as its graphicSize.
		Bitmap textureBitmap = Bitmap.createBitmap(textureSize.x,
				textureSize.y, Bitmap.Config.ARGB_8888);
		Canvas bmpCanvas = new Canvas(textureBitmap);
		for (int i = 0; i < textureCount; i++) {
			// Clearing is needed because drawBitmap with a null Paint blends over the existing
			// pixels. Without it, the previous frame would show through this frame's transparent
			// areas.
			textureBitmap.eraseColor(Color.TRANSPARENT);
			// Frames are read row by row; with columnCount 7, frame 9 would be row 1, column 2.
			// Every call in this class passes one row with textureCount equal to columnCount, so
			// rIndex is 0 here.
			int rIndex = i / columnCount;
			int cIndex = i % columnCount;
			// Source cell of frame i. For the 80 by 80 token cells, frame 3 is the rectangle from
			// 240,0 to 320,80; for the 50 by 64 timer cells, frame 9 is 450,0 to 500,64.
			Rect src = new Rect(graphicSize.x * cIndex, graphicSize.y * rIndex,
					graphicSize.x * cIndex + graphicSize.x, graphicSize.y
							* rIndex + graphicSize.y);
			Rect dest = new Rect(0, 0, graphicSize.x, graphicSize.y);
			bmpCanvas.drawBitmap(spriteSheet, src, dest, null);
			// Uploads the current scratch contents. The next iteration erases and redraws the same
			// bitmap, so LoadTexture must have taken its pixels before returning. Frames pass
			// false as the second argument, while the single images elsewhere pass true.
			textureArr[i] = OpenGLUtils.LoadTexture(textureBitmap, false);
		}
		// Both bitmaps are recycled here, so only the texture names written into textureArr
		// outlive this call.
		textureBitmap.recycle();
		spriteSheet.recycle();

	}

	/**
	 * Set by the icon methods below; each falls back to playerDefaultIcon when no URI or no image
	 * is available.
	 */
	public Bitmap playerIcon;
	public Bitmap opponentIcon;
	/**
	 * Decoded in loadCommonTextures and kept as a plain Bitmap rather than a texture; it stays
	 * null until that method has run, and every fallback below copies it.
	 */
	public Bitmap playerDefaultIcon;

	/**
	 * With two players on one device there is nothing to fetch, so both sides get the default icon
	 * at once, without touching the loading flags.
	 */
	public void loadPlayerIconForSameDevice() {
		playerIcon = playerDefaultIcon;
		opponentIcon = playerDefaultIcon;
	}

	/**
	 * Only the references are dropped; no bitmap is recycled, which keeps playerDefaultIcon usable
	 * because either field may point at it.
	 */
	public void unloadPlayerIcon() {
		playerIcon = null;
		opponentIcon = null;
	}

	/**
	 * Starts an asynchronous fetch whose result goes to playerIcon. isLoadingImage turns false
	 * once the result has been stored.
	 */
	public void loadPlayerIcon(final Uri playerUri) {
		isLoadingImage = true;
		isLoadingPlayerIcon = true;
		loadIcon(playerUri);
	}

	/**
	 * Same as loadPlayerIcon, but the flag is set to false so the result is stored in
	 * opponentIcon.
	 */
	public void loadOpponentIcon(final Uri playerUri) {
		Log.d(TAG, "loadOpponentIcon");
		isLoadingImage = true;
		isLoadingPlayerIcon = false;
		loadIcon(playerUri);
	}

	/**
	 * Both icon loaders call this after setting the flags; both branches rely on
	 * isLoadingPlayerIcon, the non-null branch only later in onImageLoaded.
	 */
	private void loadIcon(final Uri playerUri) {
		if (playerUri != null) {
			// The ImageManager is created on the calling thread, but loadImage is posted to the UI
			// thread.
			final ImageManager im = ImageManager.create(context);
			// Inside the anonymous Runnable, this would mean the Runnable, so the listener is
			// captured here and handed to loadImage.
			final TextureSource source = this;
			((GameActivity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					im.loadImage(source, playerUri);
				}
			});

		} else {
			// With no URI, the default icon is stored immediately and the load finishes
			// synchronously.
			if (isLoadingPlayerIcon)
				playerIcon = playerDefaultIcon;
			else
				opponentIcon = playerDefaultIcon;
			isLoadingImage = false;
		}

	}

	/**
	 * ImageManager calls this for each request. The result is stored in whichever icon
	 * isLoadingPlayerIcon names at callback time, and then isLoadingImage is cleared.
	 */
	@Override
	public void onImageLoaded(Uri uri, Drawable drawable,
			boolean isRequestedDrawable) {

		// A null drawable means no image could be provided, so the same default fallback as a null
		// URI is applied.
		if (drawable == null) {
			Log.d(TAG, "No Bitmap found");
			if (isLoadingPlayerIcon)
				playerIcon = playerDefaultIcon;
			else
				opponentIcon = playerDefaultIcon;
			isLoadingImage = false;

		} else {
			Log.d(TAG, "Bitmap found");
			// The drawable's own Bitmap is kept as it is; no texture is made from it here.
			if (isLoadingPlayerIcon)
				playerIcon = ((BitmapDrawable) drawable).getBitmap();
			else
				opponentIcon = ((BitmapDrawable) drawable).getBitmap();
			isLoadingImage = false;
		}
	}

	/**
	 * Must run before the icon methods, because it sets playerDefaultIcon. All eight loads share
	 * one try block, so an IOException on one asset skips every later line, including the default
	 * icon.
	 */
	public void loadCommonTextures() {

		try {
			commonTextures[COMMON_MAIN_SCREEN_BG] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/common/common_main_screen_bg.png")),
					true);
			commonTextures[TRANSPARENT_COVER] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/common/transparent_cover.png")),
							true);
			commonTextures[RADIO_SELECTED] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/common/radio_selected.png")), true);
			commonTextures[RADIO_DESELECTED] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/common/radio_deselected.png")), true);
			commonTextures[CHK_BX_CHECKED] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/common/chk_bx_checked.png")), true);
			commonTextures[CHK_BX_UNCHECKED] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/common/chk_bx_unchecked.png")), true);

			commonTextures[BACK_BUTTON] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/common/back_btn.png")), true);
			playerDefaultIcon = BitmapFactory.decodeStream(assetManager.open("img/common/player_default_icon.png"));
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

	}

	public void unloadCommonTextures() {
		// Deletes all seven common names. GLES20 calls act on the GL context current on the
		// calling thread, so this and every other unload must run where that context is current.
		// The array keeps the deleted names until the next load overwrites them.
		GLES20.glDeleteTextures(commonTextures.length, commonTextures, 0);
	}

	/**
	 * The start screen has one background texture at slot 0.
	 */
	public void loadStartScreenTextures() {
		try {
			startScreenTextures[START_SCREEN_BG] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/start_screen/start_screen_bg.png")),
					true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadStartScreenTextures() {
		GLES20.glDeleteTextures(startScreenTextures.length, startScreenTextures,
				0);

	}

	/**
	 * Fills the three credit slots (logo, then two name images); a failed open stops the later
	 * ones.
	 */
	public void loadCreditScreenTextures() {
		try {
			creditScreenTextures[CREDIT_LOGO] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/credit_screen/credit_logo.png")), true);
			creditScreenTextures[CREDIT_NAME1] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/credit_screen/credit_name1.png")),
							true);
			creditScreenTextures[CREDIT_NAME2] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/credit_screen/credit_name2.png")),
							true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

	}

	public void unloadCreditScreenTextures() {
		GLES20.glDeleteTextures(creditScreenTextures.length,
				creditScreenTextures, 0);
	}

	/**
	 * Fills both sign-in slots: the message image at 0 and the button at 1.
	 */
	public void loadSignInScreenTextures() {

		try {
			signInScreenTextures[SIGN_IN_MSG] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/signin_screen/sign_in_msg.png")),
							true);
			signInScreenTextures[SIGN_IN_BTN] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/signin_screen/sign_in_btn.png")),
							true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadSignInScreenTextures() {
		GLES20.glDeleteTextures(signInScreenTextures.length,
				signInScreenTextures, 0);

	}

	/**
	 * Fills the background at slot 0 and the invitation box at 1.
	 */
	public void loadGetAOpponentScreenTextures() {
		try {
			getAOpponentScreenTextures[GET_A_OPPONENT_BG] = OpenGLUtils
					.LoadTexture(BitmapFactory.decodeStream(assetManager
							.open("img/get_opponent_screen/get_opponent_screen_bg.png")), true);
			getAOpponentScreenTextures[INVITATION_BOX] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/get_opponent_screen/invitation_box.png")),
							true);

		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadGetAOpponentScreenTextures() {
		GLES20.glDeleteTextures(getAOpponentScreenTextures.length,
				getAOpponentScreenTextures, 0);

	}

	/**
	 * Fills all nine choice-screen slots, 0 to 8. The black token is loaded before the white one,
	 * which is harmless because each writes its own slot.
	 */
	public void loadChoiceScreenTextures() {
		try {
			choiceScreenTextures[CHOICE_TOKEN_BLACK] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/choice_screen/choice_token_black.png")),
							true);
			choiceScreenTextures[CHOICE_TOKEN_WHITE] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/choice_screen/choice_token_white.png")),
							true);
			choiceScreenTextures[CHOOSE_YOUR_TOKEN_MSG] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/choice_screen/choose_your_token_msg.png")),
							true);
			choiceScreenTextures[DECIDED_TAKE_FIRST_TURN_MSG] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/choice_screen/decided_take_first_turn_msg.png")),
							true);
			choiceScreenTextures[DECIDED_YOU_TAKE_FIRST_TURN_MSG] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/choice_screen/decided_you_take_first_turn_msg.png")),
							true);
			choiceScreenTextures[DONE_BTN_TXT] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/choice_screen/done_btn_txt.png")),
							true);
			choiceScreenTextures[LUCKILY_OPP_GOT_CHANCE_MSG] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/choice_screen/luckily_opp_got_chance_msg.png")),
							true);
			choiceScreenTextures[WANT_FIRST_TURN_CHK_BOX_TXT] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/choice_screen/want_first_turn_chk_box_txt.png")),
							true);
			choiceScreenTextures[YOUR_OPP_CHOSEN_MSG] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/choice_screen/your_opp_chosen_msg.png")),
							true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadChoiceScreenTextures() {
		GLES20.glDeleteTextures(choiceScreenTextures.length,
				choiceScreenTextures, 0);
	}

	/**
	 * Loads seven single images, then cuts five sprite sheets into frame textures, then the help
	 * overlay if asked. The sprite cuts sit after the catch, so they still run when a single image
	 * fails to load.
	 */
	public void loadPlayScreenTextures(boolean isHelpLoad) {
		try {
			playScreenTextures[PLAY_SCREEN_BG] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/play_screen/play_screen_bg.png")),
							true);
			playScreenTextures[BOARD] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/play_screen/board.png")), true);
			playScreenTextures[BLACK_GOTI] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/play_screen/black_goti.png")), true);
			playScreenTextures[WHITE_GOTI] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/play_screen/white_goti.png")), true);
			playScreenTextures[GOTI_SHADOW] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/play_screen/goti_shadow.png")), true);
			playScreenTextures[PLAYER_ICON_BACK_NORMAL] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/play_screen/player_icon_back_normal.png")),
							true);
			playScreenTextures[PLAYER_ICON_BACK_GLOW] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/play_screen/player_icon_back_glow.png")),
							true);
			
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

		// extract texture frames from token sprite
		createTextureSprite("img/play_screen/white_token_sprite.png", 1, 7,
				7, whiteTokenSpriteTetures, new Point(128, 128), new Point(80,
						80));
		// Each token sheet is one row of seven 80 by 80 cells, and each frame goes into its own
		// 128 by 128 transparent texture.
		createTextureSprite("img/play_screen/black_token_sprite.png", 1, 7,
				7, blackTokenSpriteTetures, new Point(128, 128), new Point(80,
						80));

		// extract texture frames from timer sprite
		createTextureSprite("img/play_screen/timer_sprite_normal.png", 1, 10,
				10, timerNormalSpriteTetures, new Point(64, 64), new Point(50,
						64));
		// Timer sheets are ten 50 by 64 cells, so frame i starts at x = 50 * i (frame 4 at x 200)
		// and fills the left 50 columns of a 64 by 64 texture.
		createTextureSprite("img/play_screen/timer_sprite_alert.png", 1, 10,
				10, timerAlertSpriteTetures, new Point(64, 64), new Point(50, 64));

		// pass_budger sprite
		createTextureSprite("img/play_screen/pass_budger.png", 1, 9, 9,
				passBudgerSpriteTetures, new Point(256, 256),
				new Point(130, 130));

		// Help textures load only on request. unloadPlayScreenTextures must get the same flag,
		// otherwise the help names either stay allocated or get deleted without having been
		// loaded.
		if (isHelpLoad) {
			// load play screen help textures
			loadPlayScreenHelpTextures();
		}
	}

	/**
	 * Deletes the seven single play-screen images and every frame of the five sprite arrays, then
	 * the help set when the flag says it was loaded.
	 */
	public void unloadPlayScreenTextures(boolean isHelpLoaded) {
		GLES20.glDeleteTextures(playScreenTextures.length, playScreenTextures, 0);
		GLES20.glDeleteTextures(whiteTokenSpriteTetures.length,
				whiteTokenSpriteTetures, 0);
		GLES20.glDeleteTextures(blackTokenSpriteTetures.length,
				blackTokenSpriteTetures, 0);
		GLES20.glDeleteTextures(timerNormalSpriteTetures.length,
				timerNormalSpriteTetures, 0);
		GLES20.glDeleteTextures(timerAlertSpriteTetures.length,
				timerAlertSpriteTetures, 0);
		GLES20.glDeleteTextures(passBudgerSpriteTetures.length,
				passBudgerSpriteTetures, 0);
		if (isHelpLoaded)
			unloadPlayScreenHelpTextures();
	}

	/**
	 * Can be called on its own as well as from loadPlayScreenTextures; it fills all eight help
	 * slots.
	 */
	public void loadPlayScreenHelpTextures() {
		try {
			playScreenHelpTextures[HELP_HAND_UP] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/play_screen/help_hand_up.png")), true);
			playScreenHelpTextures[HELP_HAND_DOWN] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/play_screen/help_hand_down.png")), true);
			playScreenHelpTextures[HELP_MSG_SLIDE_A_TOKEN] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/play_screen/help_msg_slide_a_token.png")),
							true);
			playScreenHelpTextures[HELP_MSG_PRESS_PASS_BUDGER] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/play_screen/help_msg_press_pass_budger.png")),
							true);
			playScreenHelpTextures[HELP_MSG_CROSS_OVER_OPP_TOKEN] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/play_screen/help_msg_cross_opp_token.png")),
							true);
			playScreenHelpTextures[HELP_MSG_CROSS_OVER_MANY_OPP_TOKENS] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/play_screen/help_msg_cross_many_opp_tokens.png")),
							true);
			playScreenHelpTextures[HELP_NEXT_BUTTON] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/play_screen/help_next_button.png")),
					true);
			playScreenHelpTextures[HELP_OK_GOT_IT_BUTTON] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/play_screen/help_ok_got_it_button.png")),
							true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Deletes all eight help names; call it only for a help set that was actually loaded.
	 */
	public void unloadPlayScreenHelpTextures() {
		GLES20.glDeleteTextures(playScreenHelpTextures.length,
				playScreenHelpTextures, 0);
	}

	/**
	 * The spinner image comes from the common folder but lives in its own one-slot array with its
	 * own unload.
	 */
	public void loadWaitPopupScreenTextures() {
		try {
			waitPopupScreenTextures[PROGRESS_CIRCLE] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/common/progress_animation_circle.png")),
					true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadWaitPopupScreenTextures() {
		GLES20.glDeleteTextures(waitPopupScreenTextures.length,
				waitPopupScreenTextures, 0);
	}

	/**
	 * The quit popup has a single background texture at slot 0.
	 */
	public void loadQuitPopupScreenTextures() {
		try {
			quitPopupScreenTextures[QUIT_POPUP_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager
					.open("img/quit_popup/quit_popup_bg.png")), true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadQuitPopupScreenTextures() {
		GLES20.glDeleteTextures(quitPopupScreenTextures.length,
				quitPopupScreenTextures, 0);
	}

	public void loadSettingsPopupTextures() {
		try {
			settingsPopupTextures[SETTINGS_POPUP_BG] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/settings_popup/settings_popup_bg.png")),
					true);
			// The sound on and sound off images go to slots 1 and 2, after the background at slot
			// 0.
			settingsPopupTextures[SETTINGS_SOUND_ON] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/settings_popup/settings_on.png")), true);
			settingsPopupTextures[SETTINGS_SOUND_OFF] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/settings_popup/settings_off.png")),
							true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadSettingsPopupTextures() {
		GLES20.glDeleteTextures(settingsPopupTextures.length, settingsPopupTextures, 0);
	}

	/**
	 * The quit-match popup has a single background at slot 0.
	 */
	public void loadQuitMatchPopupScreenTextures() {
		try {
			quitMatchPopupTextures[QUIT_MATCH_POPUP_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager
					.open("img/quit_match_popup/quit_match_popup_bg.png")), true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadQuitMatchPopupScreenTextures() {
		GLES20.glDeleteTextures(quitMatchPopupTextures.length,
				quitMatchPopupTextures, 0);
	}

	/**
	 * The opponent-quit popup has a single background at slot 0.
	 */
	public void loadOpponentQuitMatchPopupScreenTextures() {
		try {
			opponentQuitMatchPopupTextures[OPPONENT_QUIT_MATCH_POPUP_BG] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/opponent_quit_match_popup/opponent_quit_match_popup_bg.png")),
							true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadOpponentQuitMatchPopupScreenTextures() {
		GLES20.glDeleteTextures(opponentQuitMatchPopupTextures.length,
				opponentQuitMatchPopupTextures, 0);
	}

	/**
	 * Loads the three result backgrounds: you_loss_bg.png at YOU_LOST_BG, then the two
	 * colour-specific ones at 1 and 2.
	 */
	public void loadWonLostPopupScreenTextures() {
		try {
			wonLostPopupTextures[YOU_LOST_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager
					.open("img/won_lost_popup/you_loss_bg.png")), true);
			wonLostPopupTextures[WHITE_WON_BLACK_LOST_BG] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/won_lost_popup/white_won_black_lost_bg.png")),
							true);
			wonLostPopupTextures[BLACK_WON_WHITE_LOST_BG] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/won_lost_popup/black_won_white_lost_bg.png")),
							true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadWonLostPopupScreenTextures() {
		GLES20.glDeleteTextures(wonLostPopupTextures.length,
				wonLostPopupTextures, 0);
	}

	/**
	 * The paused popup has a single background at slot 0.
	 */
	public void loadPausedPopupScreenTextures() {
		try {
			pausedPopupTextures[PAUSED_POPUP_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager
					.open("img/paused_popup/paused_popup_bg.png")), true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadPausedPopupScreenTextures() {
		GLES20.glDeleteTextures(pausedPopupTextures.length,
				pausedPopupTextures, 0);
	}

	/**
	 * Loads nine text and background images into slots 0 to 8, then cuts score_num_sprite.png into
	 * ten frames. The sprite cut sits after the catch, so it still runs if an image fails.
	 */
	public void loadWonAndScorePopupScreenTextures() {
		try {
			wonAndScorePopupTextures[WON_SCORE_POPUP_BG] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/won_score_popup/won_score_popup_bg.png")),
					true);
			wonAndScorePopupTextures[HEADING_OPP_QUIT_TXT] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/won_score_popup/heading_opp_has_quit_txt.png")),
							true);
			wonAndScorePopupTextures[HEADING_YOU_WON_TXT] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/won_score_popup/heading_you_won_txt.png")),
							true);
			wonAndScorePopupTextures[YOU_SCORED_IN_THIS_TXT] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/won_score_popup/you_scored_in_this_txt.png")),
							true);
			wonAndScorePopupTextures[WAIT_SUBMITTING_SCORE_TXT] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/won_score_popup/wait_submitting_score_txt.png")),
							true);
			wonAndScorePopupTextures[YOUR_TOTAL_SCORE_TXT] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/won_score_popup/your_total_score_txt.png")),
							true);
			wonAndScorePopupTextures[OK_TXT] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/won_score_popup/ok_txt.png")), true);

			wonAndScorePopupTextures[SCORE_BOARD_TXT] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/won_score_popup/score_board_txt.png")),
							true);
			wonAndScorePopupTextures[ERROR_SUBMITTING_SCORE_TXT] = OpenGLUtils
					.LoadTexture(
							BitmapFactory
									.decodeStream(assetManager
											.open("img/won_score_popup/error_getting_score.png")),
							true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		// Ten 36 by 50 cells, each in a 64 by 64 texture; frame 4 is read from x 144 to x 180.
		createTextureSprite("img/won_score_popup/score_num_sprite.png", 1, 10,
				10, scoreNumSpriteTetures, new Point(64, 64),
				new Point(36, 50));
	}

	/**
	 * Deletes both the nine popup images and the ten score frames, because
	 * loadWonAndScorePopupScreenTextures creates them together.
	 */
	public void unloadWonAndScorePopupScreenTextures() {
		GLES20.glDeleteTextures(wonAndScorePopupTextures.length,
				wonAndScorePopupTextures, 0);
		GLES20.glDeleteTextures(scoreNumSpriteTetures.length,
				scoreNumSpriteTetures, 0);
	}

	public void destroyAllTextures() {

	}
}
