/*
 * Plays pairs of devices against each other through sign-in, quick match, the token and turn
 * choice, moves, timers, passing, quitting, scoring and the leaderboard. Three helpers build on
 * each other: signIn brings one device to GET_A_OPPONENT, quickPlay signs in two devices and
 * matches them until both show CHOICE, and playing has the chooser choose until both show PLAY.
 * The test answers every system screen itself through systemScreen and answer. Frames are advanced
 * on both devices wherever the other one must react. State is read from renderer fields by name.
 */
package com.peldedex.crossover;

import static com.peldedex.crossover.Device.field;
import static com.peldedex.crossover.Device.frameUntil;
import static com.peldedex.crossover.Device.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.games.Games;
import com.peldedex.crossover.screen.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 9, 10 and 13 to 19: two devices in one process play each other through the Play Games
 * stand-in. Every test signs in players of its own, since the stand-in keeps its players and
 * scores for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayTest
{
	/**
	 * Action of the intent each device must have started after asking for a match.
	 */
	private static final String WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";

	@Test
	public void signInLeadsToTheGetOpponentScreenAndBackLeavesTheSignInScreen()
	{
		Device device = new Device();
		// The first tap opens SIGNIN; Back before signing in must return to START, and signing in
		// must still work afterwards.
		device.tap(272, 471);
		device.frames(5);
		assertEquals("SIGNIN", device.main());
		device.back();
		assertEquals("START", device.main());

		signIn(device, "Signing");
	}

	@Test
	public void backOnTheGetOpponentScreenLeavesOnlineMode()
	{
		Device device = signIn(new Device(), "Leaving");
		// When signed in, the banner is visible at the bottom centre.
		View banner = (View) field(device.activity, "adView");
		assertEquals("the banner shows at the bottom", View.VISIBLE, banner.getVisibility());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		// Back hides the banner, drops multiPlayManager to null and returns gameMode to
		// GAME_ON_SAME_DEVICE.
		device.back();
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals("START", device.main());
		assertNull(device.renderer.multiPlayManager);
		assertEquals(GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE, device.renderer.gameMode);
	}

	@Test
	public void quickPlayBringsBothDevicesToTheChoice()
	{
		Device[] devices = quickPlay("Quick1", "Quick2");
		// quickPlay puts the device with choice mode 0, the chooser, first; the other device is in
		// mode 1.
		assertEquals(0, choiceMode(devices[0]));
		assertEquals(1, choiceMode(devices[1]));
		assertEquals("Quick2", devices[0].renderer.opponentName);
		assertEquals("Quick1", devices[1].renderer.opponentName);
	}

	@Test
	public void theChoiceReachesTheOtherDeviceAndBothGamesStart()
	{
		Device[] devices = playing("Choosing1", "Choosing2");
		Device chooser = devices[0];
		Device other = devices[1];
		// Each device shows the other's rows in reverse order, its own tokens on the rows nearest
		// it.
		assertEquals("11111 11111 00000 22222 22222", chooser.boardRows());
		assertEquals("22222 22222 00000 11111 11111", other.boardRows());
		// The chooser gave the first turn away, so only the other device may move.
		assertEquals(false, field(playScreen(chooser), "isMyTurn"));
		assertEquals(true, field(playScreen(other), "isMyTurn"));
	}

	@Test
	public void movesTravelMirroredWithTheTimerAndThePassGivesTheTurn()
	{
		Device[] devices = playing("Moving1", "Moving2");
		Device black = devices[0];
		Device white = devices[1];

		white.slide(270, 600, 330, 540);
		frames(50, white, black);
		// Row order is reversed on Black's device: White's step from the fourth row shows in
		// Black's second row, and the middle row matches on both.
		assertEquals("22222 22222 00100 11011 11111", white.boardRows());
		assertEquals("11111 11011 00100 22222 22222", black.boardRows());
		Object opponentTimer = field(playScreen(black), "oppoentTimerView");
		// Black's opponent clock must show the same value as White's own clock.
		assertEquals(field(field(playScreen(white), "meTimerView"), "value"), field(opponentTimer, "value"));

		// This tap passes; three frames later the turn has moved to Black.
		white.tap(470, 890);
		frames(3, white, black);
		assertEquals(false, field(playScreen(white), "isMyTurn"));
		assertEquals(true, field(playScreen(black), "isMyTurn"));
		black.slide(270, 600, 270, 540);
		frames(50, white, black);
		// Black's token jumps over the White token in the middle row, which disappears from both
		// boards.
		assertEquals("11111 11211 00000 22022 22222", black.boardRows());
		assertEquals("22222 22022 00000 11211 11111", white.boardRows());
	}

	/** White's clock runs out, so Black wins: its score is added to its leaderboard total. */
	@Test
	public void aWonGameIsScoredAndTheNewTotalShown()
	{
		Device[] devices = playing("Scoring1", "Scoring2");
		Device black = devices[0];
		Device white = devices[1];
		// A total of 50 is submitted for Black before the game, so the shown total must reach 50 +
		// 100 = 150.
		Games.Leaderboards.submitScoreImmediate(black.renderer.multiPlayManager.googleApiClient, "total_score", 50);

		assertTrue(frameUntil(() -> black.popup().equals("WON_AND_SCORE"), white, black));
		assertEquals("WON_LOST", white.popup());
		assertEquals(100, black.renderer.score);
		Object popup = field(black.renderer, "wonAndScorePopup");
		// totalScoreView is null until the total arrives, so the condition checks for null before
		// reading its value.
		assertTrue(frameUntil(() -> field(popup, "totalScoreView") != null
				&& field(field(popup, "totalScoreView"), "value").equals(150), white, black));
		assertEquals(100, field(field(popup, "thisGameScoreView"), "value"));
		assertTrue("the full-screen ad after the count", black.renderer.isInterstitialAdJustClosed);

		// The score board from the popup, then OK leaves the room.
		black.tap(453, 636);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", black.systemScreen().getAction());
		black.answer(Device.OK);
		// One frame after the leaderboard screen is answered, the popup must be enabled again.
		black.frame();
		assertTrue(((Screen) popup).enabled);
		black.tap(93, 636);
		// Leaving the room clears Black's popup; White's tap afterwards must also return it to
		// GET_A_OPPONENT.
		frames(5, white, black);
		assertEquals("GET_A_OPPONENT", black.main());
		assertEquals("NOTHING", black.popup());
		white.tap(273, 539);
		frames(5, white, black);
		assertEquals("GET_A_OPPONENT", white.main());
	}

	@Test
	public void theScoreBoardReturnsAndReEnablesTheScreen()
	{
		Device device = signIn(new Device(), "Board");
		// Opening the leaderboard disables the screen; it is enabled again only after the answer
		// and one frame.
		device.tap(271, 715);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", device.systemScreen().getAction());
		assertFalse(((Screen) field(device.renderer, "getAOpponentScreen")).enabled);
		device.answer(Device.OK);
		device.frame();
		assertTrue(((Screen) field(device.renderer, "getAOpponentScreen")).enabled);
	}

	@Test
	public void quitMatchPlaysOnOrQuitsAndTheOtherDeviceWins()
	{
		Device[] devices = playing("Quitting1", "Quitting2");
		Device black = devices[0];
		Device white = devices[1];

		white.back();
		assertEquals("QUIT_MATCH", white.popup());
		// Read once so the assertion after the second Back reflects only that Back.
		white.soundPlayed();
		white.back();
		assertEquals("NOTHING", white.popup());
		assertTrue("Back plays the button sound", white.soundPlayed());
		white.back();
		// This tap closes the quit popup without quitting and leaves the play screen enabled.
		white.tap(461, 540);
		assertEquals("NOTHING", white.popup());
		assertTrue(((Screen) playScreen(white)).enabled);

		white.back();
		// This tap quits: White returns to GET_A_OPPONENT and Black wins with isOpponentQuit set.
		white.tap(83, 540);
		frames(5, white, black);
		assertEquals("GET_A_OPPONENT", white.main());
		assertEquals("NOTHING", white.popup());
		assertEquals("WON_AND_SCORE", black.popup());
		assertEquals(true, field(playScreen(black), "isOpponentQuit"));
	}

	/** The winner's client has lost its connection when the score is submitted. */
	@Test
	public void aFailedSubmissionShowsTheErrorLine()
	{
		Device[] devices = playing("Failing1", "Failing2");
		Device black = devices[0];
		Device white = devices[1];

		white.back();
		white.tap(83, 540);
		// Black's client is disconnected before the frames in which the win is scored.
		black.renderer.multiPlayManager.googleApiClient.disconnect();
		frames(5, black);
		assertEquals("WON_AND_SCORE", black.popup());
		Object popup = field(black.renderer, "wonAndScorePopup");
		// With the submission failed, the popup shows its error text and has no total score view.
		assertNotNull(field(popup, "errorSubmitScoreTxt"));
		assertNull(field(popup, "totalScoreView"));
		black.tap(270, 636);
		black.frames(3);
		assertEquals("GET_A_OPPONENT", black.main());
	}

	@Test
	public void theOpponentQuittingDuringTheChoiceIsShown()
	{
		Device[] devices = quickPlay("Leaving1", "Leaving2");
		Device chooser = devices[0];
		Device other = devices[1];
		chooser.back();
		assertEquals("QUIT_MATCH", chooser.popup());
		// Quitting before the game starts: the chooser leaves, and the other device must show
		// OPPONENT_QUIT_MATCH until its own tap.
		chooser.tap(83, 540);
		frames(5, chooser, other);
		assertEquals("GET_A_OPPONENT", chooser.main());
		assertEquals("NOTHING", chooser.popup());

		assertEquals("OPPONENT_QUIT_MATCH", other.popup());
		other.tap(273, 540);
		assertEquals("GET_A_OPPONENT", other.main());
		assertEquals("NOTHING", other.popup());
	}

	/** Two new devices signed in and matched; the one that chooses comes first. */
	static Device[] quickPlay(String account1, String account2)
	{
		Device device1 = signIn(new Device(), account1);
		Device device2 = signIn(new Device(), account2);
		// Both devices tap the same spot, and each must have started the waiting room before the
		// match can form.
		device1.tap(276, 120);
		frames(3, device1);
		assertEquals(WAITING_ROOM, device1.systemScreen().getAction());
		device2.tap(276, 120);
		frames(3, device2);
		assertEquals(WAITING_ROOM, device2.systemScreen().getAction());
		assertTrue(frameUntil(() -> device1.main().equals("CHOICE") && device2.main().equals("CHOICE"), device1, device2));
		// The waiting rooms are answered only after both devices show CHOICE.
		device1.answer(Device.OK);
		device2.answer(Device.OK);
		frames(3, device1, device2);
		// The order depends on choiceMode, not on the order the accounts were given, so callers
		// may rely on the chooser coming first.
		return choiceMode(device1) == 0 ? new Device[]{ device1, device2 } : new Device[]{ device2, device1 };
	}

	static Device signIn(Device device, String account)
	{
		device.tap(272, 471);
		device.frames(5);
		device.tap(272, 594);
		// The account picker must be started, and answering it with the account name completes
		// sign-in.
		assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", device.systemScreen().getAction());
		device.answer(Device.OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
		device.frames(5);
		assertEquals("GET_A_OPPONENT", device.main());
		// Sign-in must end on GET_A_OPPONENT with no popup.
		assertEquals("NOTHING", device.popup());
		return device;
	}

	/**
	 * Two new devices in a game: the chooser takes black and gives the first turn away, the other
	 * device shows that choice, and both play. Returns Black, then White.
	 */
	private static Device[] playing(String account1, String account2)
	{
		Device[] devices = quickPlay(account1, account2);
		Device chooser = devices[0];
		Device other = devices[1];
		// Three taps by the chooser make its choice; until the other device shows it, the chooser
		// sees the WAIT popup.
		chooser.tap(375, 387);
		chooser.tap(268, 566);
		chooser.tap(271, 793);
		frames(3, chooser, other);
		assertEquals("WAIT", chooser.popup());
		// The other device switches to mode 2 and shows token 0 with the first turn.
		assertEquals(2, choiceMode(other));
		assertEquals(0, field(field(other.renderer, "choiceScreen"), "yourToken"));
		assertEquals(true, field(field(other.renderer, "choiceScreen"), "isMeFirst"));
		assertTrue(frameUntil(() -> chooser.main().equals("PLAY") && other.main().equals("PLAY"), chooser, other));
		assertEquals("NOTHING", chooser.popup());
		return devices;
	}

	private static int choiceMode(Device device)
	{
		// The mode field is read as a boxed Integer and unboxed.
		return (Integer) field(field(device.renderer, "choiceScreen"), "mode");
	}

	private static Object playScreen(Device device)
	{
		return field(device.renderer, "playScreen");
	}

}
