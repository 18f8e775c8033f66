package com.peldedex.crossover;

import static com.peldedex.crossover.Device.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.peldedex.crossover.component.play.Goti;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Jobs 3, 4 and 5: a game on one device, pausing it, and the tutorial, played through the
 * activity. White starts on the bottom two rows and moves first; square (row, column) is at
 * (30 + 120 column, 240 + 120 row).
 */
@RunWith(RobolectricTestRunner.class)
public class SameDeviceGameTest
{
	private static final String NEW_BOARD = "22222 22222 00000 11111 11111";

	@Test
	public void gameOnOneDevice()
	{
		Device device = startGame();
		move(device, 3, 2, -1, 0);
		assertEquals("22222 22222 00100 11011 11111", device.boardRows());
		device.tap(470, 890);
		assertEquals(PlayScreen_TURN_BLACK, field(playScreen(device), "turn"));

		move(device, 1, 2, 1, 0);
		assertEquals("22222 22022 00000 11211 11111", device.boardRows());
		List<?> whitePile = (List<?>) field(playScreen(device), "removeGotiWhiteList");
		assertEquals(1, whitePile.size());
		assertEquals(473f, ((Goti) whitePile.get(0)).x, 0f);
		assertEquals(180f, ((Goti) whitePile.get(0)).y, 0f);

		// Black's 5-second alert, then White's after Black passes: red digits and the tick.
		assertTrue(Device.frameUntil(() -> isAlerting(device, "oppoentTimerView"), device));
		assertTrue(shadowOf(device.soundPool).wasResourcePlayed(R.raw.tik_tik_sound));
		device.tap(70, 70);
		assertNull(field(playScreen(device), "oppoentTimerView"));
		assertFalse(isAlerting(device, "meTimerView"));
		device.soundPlayed();
		assertTrue(Device.frameUntil(() -> isAlerting(device, "meTimerView"), device));
		assertTrue(shadowOf(device.soundPool).wasResourcePlayed(R.raw.tik_tik_sound));

		// White runs out of time, so Black wins.
		assertTrue(Device.frameUntil(() -> device.popup().equals("WON_LOST"), device));
		Object banner = field(field(device.renderer, "wonLostPopup"), "bg");
		assertEquals(device.renderer.textureSource.wonLostPopupTextures[2], field(banner, "textureID"));
		assertTrue("the full-screen ad a second later", Device.frameUntil(() -> device.renderer.isInterstitialAdJustClosed, device));
		device.tap(273, 509);
		assertEquals("START", device.main());
		assertEquals("NOTHING", device.popup());
	}

	@Test
	public void pauseResumesRestartsAndGoesHome()
	{
		Device device = startGame();
		device.back();
		assertEquals("PAUSED", device.popup());
		device.soundPlayed();
		device.back();
		assertEquals("NOTHING", device.popup());
		assertTrue("Back plays the button sound", device.soundPlayed());

		device.back();
		device.tap(271, 498);
		move(device, 3, 2, -1, 0);
		assertEquals("22222 22222 00100 11011 11111", device.boardRows());

		// Restart while a token is in flight.
		device.tap(470, 890);
		device.slide(270, 360, 270, 410);
		device.back();
		device.tap(83, 539);
		device.frames(50);
		assertEquals("NOTHING", device.popup());
		assertEquals(NEW_BOARD, device.boardRows());
		assertNotNull(field(playScreen(device), "meTimerView"));
		move(device, 3, 2, -1, 0);
		assertEquals("a move after the restart", "22222 22222 00100 11011 11111", device.boardRows());

		device.back();
		device.tap(461, 539);
		assertEquals("START", device.main());
	}

	@Test
	public void tutorialRunsBothStepsAndBackLeavesIt()
	{
		Device device = new Device();
		device.tap(276, 636);
		assertTrue(Device.frameUntil(() -> field(playScreen(device), "helpNextButton") != null, device));
		assertEquals("00000 00000 00000 00200 00000", device.boardRows());
		device.tap(270, 478);
		Object hand = field(playScreen(device), "helpHand");
		assertEquals(400f, (float) field(hand, "x"), 0f);
		assertEquals(650f, (float) field(hand, "y"), 0f);

		assertTrue(Device.frameUntil(() -> field(playScreen(device), "helpOkGotItButton") != null, device));
		assertEquals("00000 01000 00000 00000 00000", device.boardRows());
		device.tap(272, 478);
		device.frame();
		assertEquals("START", device.main());

		device.tap(276, 636);
		device.frames(5);
		device.back();
		assertEquals("START", device.main());
	}

	/**
	 * From a square whose row and column have the same parity a token goes in eight directions,
	 * elsewhere in four; a jump needs an opposing token and an empty square beyond; after a jump
	 * only the same token may go on, and only by jumping.
	 */
	@Test
	public void moveRules()
	{
		Device device = startGame();
		move(device, 3, 1, -1, 1);
		assertEquals("diagonal from (3,1)", "22222 22222 00100 10111 11111", device.boardRows());

		device = startGame();
		move(device, 3, 2, -1, 1);
		assertEquals("straight up from (3,2)", "22222 22222 00100 11011 11111", device.boardRows());

		move(device, 4, 2, -1, 0);
		assertEquals("no jump over its own token", "22222 22222 00100 11011 11111", device.boardRows());
		device.tap(470, 890);
		move(device, 1, 0, 1, 0);
		device.tap(70, 70);
		move(device, 2, 2, -1, 0);
		assertEquals("no jump onto a taken square", "22222 02222 20100 11011 11111", device.boardRows());

		move(device, 3, 4, -1, 0);
		device.tap(470, 890);
		move(device, 1, 2, 1, 0);
		assertEquals("22222 02022 20001 11210 11111", device.boardRows());
		move(device, 3, 2, -1, 0);
		move(device, 1, 1, 1, 0);
		assertEquals("after a jump, no step and no other token", "22222 02022 20001 11210 11111", device.boardRows());
	}

	private static final int PlayScreen_TURN_BLACK = 2;

	private static Device startGame()
	{
		Device device = new Device();
		device.tap(270, 290);
		assertEquals("PLAY", device.main());
		assertEquals(NEW_BOARD, device.boardRows());
		return device;
	}

	private static Object playScreen(Device device)
	{
		return field(device.renderer, "playScreen");
	}

	/** Slides the token on (row, column) by the given rows and columns, and waits for it to land. */
	private static void move(Device device, int row, int column, int rows, int columns)
	{
		float x = 30 + 120 * column;
		float y = 240 + 120 * row;
		device.slide(x, y, x + 50 * columns, y + 50 * rows);
		device.frames(50);
	}

	private static boolean isAlerting(Device device, String timerView)
	{
		Object view = field(playScreen(device), timerView);
		return view != null && field(view, "itextIDs") == device.renderer.textureSource.timerAlertSpriteTetures;
	}
}
