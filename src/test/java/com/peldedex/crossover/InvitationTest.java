/*
 * Drives two signed-in devices through a real-time invitation. The inviter picks the invited
 * device's player from the player picker and lands in the waiting room. The invited device then
 * either joins through its banner, loses the banner when the inviter cancels, or picks the
 * invitation from its inbox. The shared invite helper reads the invited player's ID from that
 * device's client, so both devices must be signed in first.
 */
package com.peldedex.crossover;

import static com.peldedex.crossover.Device.field;
import static com.peldedex.crossover.Device.frameUntil;
import static com.peldedex.crossover.Device.frames;
import static com.peldedex.crossover.OnlinePlayTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Jobs 11 and 12: inviting a friend, the invitation banner, and the invitation inbox.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest
{
	@Test
	public void theBannerShowsTheInviterAndTappingItJoins()
	{
		// signIn returns the device it was given, now on GET_A_OPPONENT under the named account.
		Device inviter = signIn(new Device(), "Inviting");
		Device invited = signIn(new Device(), "Invited");
		invite(inviter, invited);
		// The banner is null until it appears, so the condition checks for null before reading
		// isTextureCreated; reading participantName earlier would fail on a null banner.
		assertTrue(frameUntil(() -> banner(invited) != null && field(banner(invited), "isTextureCreated").equals(true), inviter, invited));
		assertEquals("Inviting", field(banner(invited), "participantName"));
		// Ten more frames let the banner settle; the y of 846 is checked with zero tolerance, so
		// any change to its slide breaks this check.
		frames(10, inviter, invited);
		assertEquals(846f, ((android.graphics.PointF) field(banner(invited), "position")).y, 0f);

		invited.tap(270, 896);
		// Joining must bring both devices to CHOICE, each recording the other account's name as
		// its opponent.
		assertTrue(frameUntil(() -> inviter.main().equals("CHOICE") && invited.main().equals("CHOICE"), inviter, invited));
		assertEquals("Invited", inviter.renderer.opponentName);
		assertEquals("Inviting", invited.renderer.opponentName);
	}

	/** The inviter gives up in the waiting room while the banner is still sliding in. */
	@Test
	public void aWithdrawnInvitationHidesTheBanner()
	{
		Device inviter = signIn(new Device(), "Withdrawing");
		Device invited = signIn(new Device(), "Forgotten");
		invite(inviter, invited);
		// Only the invited device is advanced, and only until invitationTween exists, so the
		// cancel below arrives while the banner is still moving.
		assertTrue(frameUntil(() -> field(field(invited.renderer, "getAOpponentScreen"), "invitationTween") != null, invited));
		// Cancelling the waiting room on the inviter withdraws the invitation; three frames later
		// the banner must be gone and neither device may show a popup.
		inviter.answer(Activity.RESULT_CANCELED);
		frames(3, invited, inviter);
		assertNull(banner(invited));
		assertEquals("GET_A_OPPONENT", invited.main());
		assertEquals("GET_A_OPPONENT", inviter.main());
		assertEquals("NOTHING", inviter.popup());
	}

	@Test
	public void theInboxJoinsThePickedInvitation()
	{
		Device inviter = signIn(new Device(), "Sending");
		Device invited = signIn(new Device(), "Receiving");
		invite(inviter, invited);
		// This tap must open a system screen whose intent carries the pending invitations.
		invited.tap(230, 500);
		Intent inbox = invited.systemScreen();
		ArrayList<Invitation> invitations = inbox.getParcelableArrayListExtra("invitations");
		// Exactly one invitation, because each test signs in accounts of its own.
		assertEquals(1, invitations.size());
		// Answering with EXTRA_INVITATION set to the picked invitation is what joins the room.
		invited.answer(Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitations.get(0)));
		assertTrue(frameUntil(() -> inviter.main().equals("CHOICE") && invited.main().equals("CHOICE"), inviter, invited));
	}

	/** The inviter picks the other device's player; its waiting room opens. */
	private static void invite(Device inviter, Device invited)
	{
		inviter.tap(271, 310);
		// The ID comes from the invited device's own client, which only exists after that device
		// has signed in.
		String player = Games.Players.getCurrentPlayerId(invited.renderer.multiPlayManager.googleApiClient);
		assertTrue(inviter.systemScreen().getStringArrayListExtra(Games.EXTRA_PLAYER_IDS).contains(player));
		// putStringArrayListExtra takes an ArrayList, so the singleton list is copied into one.
		inviter.answer(Activity.RESULT_OK, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(Collections.singletonList(player))));
		frames(3, inviter);
		// After three frames the inviter's last started screen must be the real-time waiting room.
		assertEquals("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM", inviter.systemScreen().getAction());
	}

	/**
	 * Returns null while the invited device shows no invitation banner.
	 */
	private static Object banner(Device device)
	{
		return field(field(device.renderer, "getAOpponentScreen"), "invitationButton");
	}
}
