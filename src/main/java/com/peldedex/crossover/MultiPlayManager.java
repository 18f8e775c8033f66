/*
 * Runs online play over Google Play Games. A connection starts with no account; a failure that has
 * a resolution leads to signIn, and its result reconnects with the chosen account. Room actions
 * either call the real-time API directly or open a Play Games screen. GameActivity forwards that
 * screen's result to onActivityResult, keyed by the request codes. A room that is created or
 * joined opens the waiting room. onRoomConnected then fixes the opponent and picks which side
 * chooses. roomId marks the current room, and null means none; leave clears it at once. Callbacks
 * never call the renderer's methods: they raise flags, fill bdList or write renderer fields.
 */
package com.peldedex.crossover;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.peldedex.crossover.data.BroadcastData;

import java.util.ArrayList;
import java.util.List;

/**
 * Online play through Google Play Games: sign-in, two-player rooms, messages and the leaderboard.
 * Its callbacks come on the UI thread and only set the public flags and the renderer's fields,
 * which the renderer acts on in its next update.
 */
public class MultiPlayManager implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, RoomUpdateListener, RoomStatusUpdateListener,
		RealTimeMessageReceivedListener, OnInvitationReceivedListener
{
	private static final String TAG = "MultiPlayManager";

	/**
	 * These request codes tell apart the screens whose results reach onActivityResult, so each
	 * must be distinct.
	 */
	private static final int RC_SIGN_IN = 9001;
	private static final int RC_SELECT_PLAYERS = 10000;
	private static final int RC_INVITATION_INBOX = 10001;
	private static final int RC_WAITING_ROOM = 10002;
	private static final int RC_LEADERBOARD = 10003;
	private static final String LEADERBOARD_ID = "total_score";

	/**
	 * This class only ever sets these flags to true; setting them back to false is left to whoever
	 * reads them.
	 */
	public boolean isToShowMainScreen = false;
	public boolean isToShowWaiting = false;
	public boolean isToHideWaiting = false;
	public boolean isToStartGame = false;
	public boolean isToSignIn = false;
	public boolean isToShowChoice = false;
	public boolean isToWaitForChoice = false;
	public boolean justDisconnectedFromRoom = false;
	public boolean justInvitationReceived = false;
	public boolean justInvitationRemoved = false;
	public boolean justMessageReceived = false;

	public Participant inviter;
	/**
	 * Each received message is appended in arrival order. The list is not emptied here.
	 */
	public ArrayList<BroadcastData> bdList = new ArrayList<BroadcastData>();

	private Activity activity;
	private GL2GameSurfaceRenderer renderer;
	/**
	 * This is replaced by every connect call.
	 */
	GoogleApiClient googleApiClient;
	/**
	 * It is only kept when the failure has a resolution, which is also the only case that raises
	 * isToSignIn.
	 */
	private ConnectionResult signInResolution;
	/**
	 * This is null when no room is joined. It is set when a room is entered or connected and
	 * cleared by leave.
	 */
	private String roomId;
	/**
	 * The other participant's room id, set in onRoomConnected. It is the only recipient of
	 * broadcastMessage.
	 */
	private String opponentId;
	/**
	 * The invitation currently shown in the banner. It is cleared when Play Games removes it.
	 */
	private String incomingInvitationId;
	/**
	 * True while a leave asked for by the renderer is under way; it ends on the get-opponent
	 * screen. A room left for other reasons leaves the screens to the renderer.
	 */
	private boolean isLeavingToMainScreen = false;

	public MultiPlayManager(Context context, GL2GameSurfaceRenderer renderer)
	{
		// The context must be an Activity; any other kind fails this cast with a
		// ClassCastException.
		this.activity = (Activity) context;
		this.renderer = renderer;
	}

	public void start()
	{
		isToShowWaiting = true;
		connect(null);
	}

	private void connect(String accountName)
	{
		// The account name is fixed when the client is built, so a new client is needed for an
		// account chosen at sign-in.
		googleApiClient = new GoogleApiClient.Builder(activity, this, this).setAccountName(accountName).build();
		googleApiClient.connect();
	}

	public void stop()
	{
		googleApiClient.disconnect();
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		Games.Invitations.registerInvitationListener(googleApiClient, this);
		isToHideWaiting = true;
		isToShowMainScreen = true;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		Log.d(TAG, "onConnectionFailed");
		// The waiting screen is hidden on every failure. Without a resolution no further flag is
		// raised.
		isToHideWaiting = true;
		if (result.hasResolution())
		{
			signInResolution = result;
			isToSignIn = true;
		}
	}

	/**
	 * Starts the sign-in screen; its result reconnects with the chosen account.
	 */
	public void signIn()
	{
		isToShowWaiting = true;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The result arrives as RC_SIGN_IN, which reconnects with the chosen account's
				// name.
				signInResolution.startResolutionForResult(activity, RC_SIGN_IN);
			}
		});
	}

	public void startQuickGame()
	{
		isToShowWaiting = true;
		// The criteria ask for exactly one auto-matched opponent, with an exclusive bitmask of 0.
		// The outcome comes to onRoomCreated.
		Games.RealTimeMultiplayer.create(googleApiClient, roomConfig()
				.setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).build());
	}

	public void invitePlayers()
	{
		isToShowWaiting = true;
		// The picker asks for at least one and at most one opponent.
		startOnUiThread(Games.RealTimeMultiplayer.getSelectOpponentsIntent(googleApiClient, 1, 1), RC_SELECT_PLAYERS);
	}

	public void seeInvitations()
	{
		isToShowWaiting = true;
		startOnUiThread(Games.Invitations.getInvitationInboxIntent(googleApiClient), RC_INVITATION_INBOX);
	}

	/** Accepts the invitation shown in the banner. */
	public void acceptPopupInvitation()
	{
		isToShowWaiting = true;
		joinRoom(incomingInvitationId);
	}

	public void showScoreBoard()
	{
		startOnUiThread(Games.Leaderboards.getLeaderboardIntent(googleApiClient, LEADERBOARD_ID), RC_LEADERBOARD);
	}

	/**
	 * Adds this match's score to the player's total on the leaderboard and reports the new total.
	 */
	public void submitScore()
	{
		// The score is read now, so changes to renderer.score during the two calls below do not
		// reach the submission.
		final int score = renderer.score;
		Games.Leaderboards.loadCurrentPlayerLeaderboardScore(googleApiClient, LEADERBOARD_ID,
				LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
				.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
		{
			@Override
			public void onResult(Leaderboards.LoadPlayerScoreResult result)
			{
				if (!result.getStatus().isSuccess())
				{
					renderer.isErrorInScoreSubmitting = true;
					return;
				}
				// The leaderboard holds a running total. For example, a stored 120 plus a match
				// score of 15 submits 135. A player with no entry yet gets a null score, so only
				// 15 is sent.
				final long total = score + (result.getScore() == null ? 0 : result.getScore().getRawScore());
				Games.Leaderboards.submitScoreImmediate(googleApiClient, LEADERBOARD_ID, total)
						.setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>()
				{
					@Override
					public void onResult(Leaderboards.SubmitScoreResult result)
					{
						if (result.getStatus().isSuccess())
						{
							// The total is written before the flag, so it is already in place when
							// isScoreSubmitted is seen.
							renderer.totalScore = total;
							renderer.isScoreSubmitted = true;
						}
						else
						{
							renderer.isErrorInScoreSubmitting = true;
						}
					}
				});
			}
		});
	}

	/**
	 * Leaves the room, ending on the get-opponent screen.
	 */
	public void leaveRoom()
	{
		// With no room there is nothing to leave, and so no onLeftRoom will come; the main screen
		// is asked for at once.
		if (roomId == null)
		{
			isToShowMainScreen = true;
			return;
		}
		// This is set before leaving so that onLeftRoom can tell this leave from the others.
		isLeavingToMainScreen = true;
		leave();
	}

	private void leave()
	{
		Games.RealTimeMultiplayer.leave(googleApiClient, this, roomId);
		// roomId is cleared right away rather than in onLeftRoom. This stops broadcastMessage and
		// makes later leave checks skip a second leave.
		roomId = null;
	}

	public void broadcastMessage(BroadcastData bd)
	{
		if (roomId != null)
			Games.RealTimeMultiplayer.sendReliableMessage(googleApiClient, null, bd.mMsgBuf, roomId, opponentId);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case RC_SIGN_IN:
			if (resultCode == Activity.RESULT_OK)
				connect(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
			else
				isToHideWaiting = true;
			break;
		case RC_SELECT_PLAYERS:
			if (resultCode == Activity.RESULT_OK)
				Games.RealTimeMultiplayer.create(googleApiClient, roomConfig()
						.addPlayersToInvite(data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS)).build());
			else
				isToHideWaiting = true;
			break;
		case RC_INVITATION_INBOX:
			if (resultCode == Activity.RESULT_OK)
				joinRoom(((Invitation) data.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION)).getInvitationId());
			else
				isToHideWaiting = true;
			break;
		case RC_WAITING_ROOM:
			// The room starts the game once it is connected. Cancelling or leaving the waiting
			// room gives up the room and returns to the get-opponent screen as it was.
			if (resultCode != Activity.RESULT_OK && roomId != null)
			{
				// isLeavingToMainScreen stays false here, so onLeftRoom changes no screen.
				leave();
				isToHideWaiting = true;
			}
			break;
		case RC_LEADERBOARD:
			// The flag is raised whatever result code the leaderboard screen returns.
			renderer.isreturnedFromScoreBoard = true;
			break;
		}
	}

	private RoomConfig.Builder roomConfig()
	{
		// Every room built here sends its room, status and message callbacks to this object.
		return RoomConfig.builder(this).setMessageReceivedListener(this).setRoomStatusUpdateListener(this);
	}

	private void joinRoom(String invitationId)
	{
		Games.RealTimeMultiplayer.join(googleApiClient, roomConfig().setInvitationIdToAccept(invitationId).build());
	}

	/** Play Games' screens are started from the UI thread; their results come to onActivityResult. */
	private void startOnUiThread(final Intent intent, final int requestCode)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				activity.startActivityForResult(intent, requestCode);
			}
		});
	}

	@Override
	public void onRoomCreated(int statusCode, Room room)
	{
		// Creating and joining end the same way.
		onRoomEntered(statusCode, room);
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room)
	{
		onRoomEntered(statusCode, room);
	}

	private void onRoomEntered(int statusCode, Room room)
	{
		if (statusCode != GamesStatusCodes.STATUS_OK)
		{
			// On failure only the waiting screen is hidden; roomId keeps its earlier value.
			isToHideWaiting = true;
			return;
		}
		roomId = room.getRoomId();
		// The waiting room needs 2 participants before it lets the game start. Its result comes as
		// RC_WAITING_ROOM.
		startOnUiThread(Games.RealTimeMultiplayer.getWaitingRoomIntent(googleApiClient, room, 2), RC_WAITING_ROOM);
	}

	/**
	 * Both players are in: names and icons are set for the play screen, and the participant whose
	 * id sorts first makes the choice while the other waits for it.
	 */
	@Override
	public void onRoomConnected(int statusCode, Room room)
	{
		if (statusCode != GamesStatusCodes.STATUS_OK)
			return;
		roomId = room.getRoomId();
		// Rooms use participant ids, not player ids, so the current player's id is mapped into the
		// room.
		String myId = room.getParticipantId(Games.Players.getCurrentPlayerId(googleApiClient));
		// In a two-player room the loop leaves opponentId as the single other id.
		for (String id : room.getParticipantIds())
			if (!id.equals(myId))
				opponentId = id;
		Participant me = room.getParticipant(myId);
		Participant opponent = room.getParticipant(opponentId);
		renderer.playerName = me.getDisplayName();
		renderer.opponentName = opponent.getDisplayName();
		renderer.textureSource.loadPlayerIcon(me.getIconImageUri());
		renderer.textureSource.loadOpponentIcon(opponent.getIconImageUri());
		isToHideWaiting = true;
		// Both sides compare the same two ids, so exactly one side chooses. For example, with
		// "p_1" and "p_2", "p_1".compareTo("p_2") is below 0. The "p_1" side sends TYPE_CHOICE and
		// shows the choice, and the other side only hides its waiting screen.
		if (myId.compareTo(opponentId) < 0)
		{
			broadcastMessage(new BroadcastData(BroadcastData.TYPE_CHOICE));
			isToShowChoice = true;
		}
	}

	@Override
	public void onLeftRoom(int statusCode, String roomId)
	{
		// This runs after every leave, including a cancelled waiting room and a peer leaving. In
		// those cases the flag is false and the screens are left alone.
		if (isLeavingToMainScreen)
		{
			isLeavingToMainScreen = false;
			isToShowMainScreen = true;
		}
	}

	/** The match cannot go on alone, so this side leaves too; the renderer shows why. */
	@Override
	public void onPeerLeft(Room room, List<String> participantIds)
	{
		justDisconnectedFromRoom = true;
		// If this side already left, roomId is null and no second leave is made.
		if (roomId != null)
			leave();
	}

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage message)
	{
		// This runs on the UI thread; the renderer reads bdList in its next update.
		bdList.add(new BroadcastData(message.getMessageData()));
		justMessageReceived = true;
	}

	@Override
	public void onInvitationReceived(Invitation invitation)
	{
		inviter = invitation.getInviter();
		incomingInvitationId = invitation.getInvitationId();
		// The banner is drawn once the inviter's icon is in.
		renderer.textureSource.loadOpponentIcon(inviter.getIconImageUri());
		justInvitationReceived = true;
	}

	@Override
	public void onInvitationRemoved(String invitationId)
	{
		// Only the invitation in the banner matters; removals of any other invitation are ignored.
		if (invitationId.equals(incomingInvitationId))
		{
			incomingInvitationId = null;
			justInvitationRemoved = true;
		}
	}
}
