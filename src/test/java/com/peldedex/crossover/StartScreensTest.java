/*
 * Walks the single-device screens around the start screen: the start screen appears once sounds
 * load, the quit popup, the settings popup with its sound switch, privacy link, credits entry and
 * close, the credit screen, and more games. Each test starts a new Device and checks the main
 * screen, the popup, whether a button sound was played and which links were opened.
 */
package com.peldedex.crossover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The single-device screens around the start screen: quit, settings, credits and more games.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest
{
	@Test
	public void startScreenAppearsOnceTheSoundsLoad()
	{
		// Built with false, the device stays on NOTHING for three frames and shows START only
		// after loadSounds.
		Device device = new Device(false);
		device.frames(3);
		assertEquals("NOTHING", device.main());
		device.loadSounds();
		assertEquals("START", device.main());
	}

	@Test
	public void quitPopupNoKeepsTheGameAndYesFinishesIt()
	{
		Device device = new Device();
		device.back();
		assertEquals("QUIT", device.popup());
		// One button closes the popup and keeps the activity running; the other, tapped below,
		// finishes it.
		device.tap(385, 509);
		assertEquals("NOTHING", device.popup());
		assertFalse(device.isFinishing());

		device.back();
		device.tap(155, 509);
		assertTrue(device.isFinishing());
	}

	@Test
	public void settingsPopupSoundPrivacyAboutAndClose()
	{
		Device device = new Device();
		device.tap(100, 850);
		assertEquals("SETTINGS", device.popup());
		// Opening settings plays the button sound and moves the banner to the top centre.
		assertTrue(device.soundPlayed());
		View banner = (View) Device.field(device.activity, "adView");
		assertEquals("the banner shows at the top", View.VISIBLE, banner.getVisibility());
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

		// This tap switches sound off, as the check after the later quit popup shows.
		device.tap(350, 460);
		device.soundPlayed();
		device.tap(277, 515);
		// The privacy button opens exactly one link and nothing else.
		assertEquals(Collections.singletonList("http://gamemaker.example/privacy.html"), device.opened());
		// Closing settings returns to START with no popup and hides the banner again.
		device.tap(508, 392);
		assertEquals("START", device.main());
		assertEquals("NOTHING", device.popup());
		assertEquals(View.GONE, banner.getVisibility());
		device.back();
		device.tap(385, 509);
		assertFalse("sound is off", device.soundPlayed());

		device.tap(100, 850);
		device.tap(277, 568);
		assertEquals("CREDIT", device.main());
		assertEquals("NOTHING", device.popup());
	}

	@Test
	public void creditScreenBackButtonAndBackReturnToTheStartScreen()
	{
		Device device = new Device();
		device.tap(100, 850);
		device.tap(277, 568);
		device.frames(5);
		// The credit screen's own button and the Back key must both return to START, and Back also
		// plays the button sound.
		device.tap(43, 918);
		assertEquals("START", device.main());

		device.tap(100, 850);
		device.tap(277, 568);
		device.soundPlayed();
		device.back();
		assertEquals("START", device.main());
		assertTrue("Back plays the button sound", device.soundPlayed());
	}

	@Test
	public void moreGamesOpensTheStoreSearch()
	{
		Device device = new Device();
		device.tap(444, 854);
		// More games opens exactly one store search link and stays on START.
		assertEquals(Arrays.asList("market://search?q=pub:Sample Studio"), device.opened());
		assertEquals("START", device.main());
	}
}
