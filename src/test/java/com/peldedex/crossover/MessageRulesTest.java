/*
 * Checks BroadcastData's wire form by rebuilding each sent message from a copy of its byte buffer,
 * so every assertion sees what the receiving device decodes. Receiving swaps sides: board
 * coordinates are mirrored, token and turn order flip, and a loss becomes a win, while the timer
 * value passes unchanged. A second test checks that DecoratedCharacterView.setValue returns true
 * only when its text actually changes.
 */
package com.peldedex.crossover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldedex.crossover.data.BroadcastData;
import com.peldedex.crossover.utility.DecoratedCharacterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What travels between the devices: each message is read by the receiver from its own side.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest
{
	@Test
	public void messagesAreReadFromTheReceiversSide()
	{
		BroadcastData move = received(new BroadcastData(BroadcastData.TYPE_TOKEN_MOVE, 3, 1, 1, 3));
		assertEquals(BroadcastData.TYPE_TOKEN_MOVE, move.type);
		// Each coordinate c arrives as 4 - c, so the move from (3,1) to (1,3) arrives as (1,3) to
		// (3,1).
		assertEquals("coordinates mirrored as 4-x", "1 3 3 1", move.cr + " " + move.cc + " " + move.tr + " " + move.tc);

		// Token 1 with the sender not first arrives as token 0 with the receiver first, and the
		// reverse for token 0.
		BroadcastData choice = received(new BroadcastData(BroadcastData.TYPE_CHOICE_CHOSEN, 1, false));
		assertEquals("the other token", 0, choice.token);
		assertTrue("the other turn order", choice.isMeFirst);
		choice = received(new BroadcastData(BroadcastData.TYPE_CHOICE_CHOSEN, 0, true));
		assertEquals(1, choice.token);
		assertFalse(choice.isMeFirst);

		assertTrue("a loss is the receiver's win", received(new BroadcastData(BroadcastData.TYPE_GAME_OVER, false)).isMeWon);
		assertFalse(received(new BroadcastData(BroadcastData.TYPE_GAME_OVER, true)).isMeWon);

		assertEquals(17, received(new BroadcastData(BroadcastData.TYPE_TIMER_UPDATE, 17)).timeRemaing);
		// Only the sender of TYPE_CHOICE may choose, so the rebuilt message has canChoose false.
		assertFalse("the receiver of TYPE_CHOICE waits for the choice", received(new BroadcastData(BroadcastData.TYPE_CHOICE)).canChoose);
	}

	/** The clock's seconds are sent whenever the shown value changes, and only then. */
	@Test
	public void timerViewReportsOnlyAChangeOfItsText()
	{
		GL2GameSurfaceRenderer renderer = new Device().renderer;
		// The view starts with the text "30".
		DecoratedCharacterView view = new DecoratedCharacterView(renderer, 0, 0, "30", "0123456789",
				renderer.textureSource.timerNormalSpriteTetures, 64, 64, 50, 64, 5, 5);
		// The string is built by concatenation, so equal text counts as unchanged even though it
		// is a different object.
		assertFalse(view.setValue(29 + 1 + ""));
		assertTrue(view.setValue("29"));
		// A new String equal to the current text also returns false, so the comparison is by
		// content, not identity.
		assertFalse(view.setValue(new String("29")));
	}

	private static BroadcastData received(BroadcastData sent)
	{
		// The buffer is cloned so the rebuilt message does not share bytes with the sent one.
		return new BroadcastData(sent.mMsgBuf.clone());
	}
}
