/*
 * Keeps, in one shared instance, the state that every in-process client works on: accounts by
 * device, player ids, connected clients, invitation listeners, rooms and leaderboard scores, with
 * every public instance method synchronized on that instance. One counter, lastId, numbers
 * players, rooms, invitations and message tokens alike. A create call either fills another
 * client's one-member auto-match room and then calls connect, or opens a new room and sends each
 * invited player an invitation; join takes an invitation out of its room, adds the caller and
 * calls connect, which ends auto-matching and reports onRoomConnected to every member. Leaving
 * removes the member and reports onPeerLeft to those still in; an emptied room withdraws its
 * invitations and is dropped. Messages reach the addressed participant as a copied array, and
 * leaderboards keep each player's highest score. Listener callbacks are always posted to the
 * client's handler, never called directly.
 */
package com.google.android.gms.games.internal;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

/**
 * Part of the Play Games stand-in: what Google's servers do, for every device in this process.
 * A device (a client's context) keeps the account it signed in with; an account is one player.
 * Rooms hold two players; every callback is posted to the receiving client's main looper.
 */
public final class InProcessServer
{
	private static final InProcessServer INSTANCE = new InProcessServer();

	private static class Member
	{
		GoogleApiClient client;
		RoomConfig config;
		Participant participant;
	}

	private static class RoomState
	{
		String id;
		boolean isAutoMatch;
		List<Member> members = new ArrayList<>();
		/** Pending invitations into this room, by invitation id, with the invited player's id. */
		Map<String, String> invitations = new HashMap<>();

		Room room()
		{
			ArrayList<Participant> participants = new ArrayList<>();
			for (Member member : members)
				participants.add(member.participant);
			return new Room(id, participants);
		}
	}

	private final Map<Context, String> accountsByDevice = new WeakHashMap<>();
	private final Map<String, String> playerIdsByAccount = new HashMap<>();
	private final Map<String, String> displayNames = new HashMap<>();
	private final Map<GoogleApiClient, String> connectedPlayerIds = new HashMap<>();
	private final Map<GoogleApiClient, OnInvitationReceivedListener> invitationListeners = new HashMap<>();
	private final List<RoomState> rooms = new ArrayList<>();
	private final Map<String, Map<String, Long>> leaderboards = new HashMap<>();
	private int lastId = 0;

	public static InProcessServer get()
	{
		return INSTANCE;
	}

	/**
	 * Signs the client's device in, with the given account or the one it used before, and returns
	 * the player's id; null when the device has never signed in.
	 */
	public synchronized String signIn(GoogleApiClient client, String accountName)
	{
		if (accountName != null)
			accountsByDevice.put(client.context, accountName);
		String account = accountsByDevice.get(client.context);
		if (account == null)
			return null;
		if (!playerIdsByAccount.containsKey(account))
		{
			playerIdsByAccount.put(account, "player" + (++lastId));
			displayNames.put(playerIdsByAccount.get(account), account);
		}
		connectedPlayerIds.put(client, playerIdsByAccount.get(account));
		return playerIdsByAccount.get(account);
	}

	/** A device that disconnects leaves its rooms. */
	public synchronized void disconnect(GoogleApiClient client)
	{
		leaveRooms(client, null);
		connectedPlayerIds.remove(client);
		invitationListeners.remove(client);
	}

	public synchronized String playerId(GoogleApiClient client)
	{
		return connectedPlayerIds.get(client);
	}

	public synchronized List<String> otherPlayerIds(GoogleApiClient client)
	{
		List<String> ids = new ArrayList<>();
		for (String id : connectedPlayerIds.values())
			if (!id.equals(playerId(client)) && !ids.contains(id))
				ids.add(id);
		return ids;
	}

	public synchronized void setInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener)
	{
		invitationListeners.put(client, listener);
	}

	public synchronized List<Invitation> invitationsFor(GoogleApiClient client)
	{
		List<Invitation> invitations = new ArrayList<>();
		for (RoomState room : rooms)
			for (Map.Entry<String, String> invitation : room.invitations.entrySet())
				if (invitation.getValue().equals(playerId(client)))
					invitations.add(new Invitation(invitation.getKey(), room.members.get(0).participant));
		return invitations;
	}

	/**
	 * An auto-match request joins another player's waiting auto-match room, else it opens one.
	 * The invited players get an invitation each.
	 */
	public synchronized void create(GoogleApiClient client, RoomConfig config)
	{
		if (!client.isConnected())
		{
			post(client, () -> config.roomUpdateListener.onRoomCreated(GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION, null));
			return;
		}
		for (RoomState room : rooms)
		{
			if (config.autoMatchCriteria != null && room.isAutoMatch && room.members.size() == 1
					&& room.members.get(0).client != client)
			{
				Room joined = addMember(room, client, config);
				post(client, () -> config.roomUpdateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, joined));
				connect(room);
				return;
			}
		}
		RoomState room = new RoomState();
		room.id = "room" + (++lastId);
		room.isAutoMatch = config.autoMatchCriteria != null;
		rooms.add(room);
		Room created = addMember(room, client, config);
		post(client, () -> config.roomUpdateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, created));
		for (String playerId : config.invitedPlayerIds)
		{
			Invitation invitation = new Invitation("invitation" + (++lastId), room.members.get(0).participant);
			room.invitations.put(invitation.getInvitationId(), playerId);
			notifyInvitee(playerId, listener -> listener.onInvitationReceived(invitation));
		}
	}

	/** Accepts the invitation of the config; the room connects once both players are in. */
	public synchronized void join(GoogleApiClient client, RoomConfig config)
	{
		for (RoomState room : rooms)
		{
			if (room.invitations.remove(config.invitationId) != null)
			{
				Room joined = addMember(room, client, config);
				post(client, () -> config.roomUpdateListener.onJoinedRoom(GamesStatusCodes.STATUS_OK, joined));
				connect(room);
				return;
			}
		}
		post(client, () -> config.roomUpdateListener.onJoinedRoom(GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION, null));
	}

	public synchronized void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId)
	{
		leaveRooms(client, roomId);
		post(client, () -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
	}

	/** Delivers the bytes to the recipient, and returns a token for the sent callback. */
	public synchronized int send(GoogleApiClient client, RealTimeMultiplayer.ReliableMessageSentCallback callback, byte[] messageData, String roomId, String recipientId)
	{
		int token = ++lastId;
		int status = GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION;
		for (RoomState room : rooms)
		{
			for (Member member : room.members)
			{
				if (room.id.equals(roomId) && member.participant.getParticipantId().equals(recipientId))
				{
					RealTimeMessage message = new RealTimeMessage(messageData.clone());
					post(member.client, () -> member.config.messageReceivedListener.onRealTimeMessageReceived(message));
					status = GamesStatusCodes.STATUS_OK;
				}
			}
		}
		int sentStatus = status;
		if (callback != null)
			post(client, () -> callback.onRealTimeMessageSent(sentStatus, token, recipientId));
		return token;
	}

	public synchronized Status status(GoogleApiClient client)
	{
		return new Status(client.isConnected() ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION);
	}

	public synchronized Long score(GoogleApiClient client, String leaderboardId)
	{
		Map<String, Long> scores = leaderboards.get(leaderboardId);
		return scores == null ? null : scores.get(playerId(client));
	}

	/** Keeps the player's best score; fails when the client is not connected. */
	public synchronized Status submitScore(GoogleApiClient client, String leaderboardId, long score)
	{
		if (!client.isConnected())
			return status(client);
		if (!leaderboards.containsKey(leaderboardId))
			leaderboards.put(leaderboardId, new HashMap<String, Long>());
		Map<String, Long> scores = leaderboards.get(leaderboardId);
		Long best = scores.get(playerId(client));
		scores.put(playerId(client), best == null ? score : Math.max(best, score));
		return status(client);
	}

	private Room addMember(RoomState room, GoogleApiClient client, RoomConfig config)
	{
		Member member = new Member();
		member.client = client;
		member.config = config;
		member.participant = new Participant("p_" + playerId(client), displayNames.get(playerId(client)));
		room.members.add(member);
		return room.room();
	}

	private void connect(RoomState room)
	{
		room.isAutoMatch = false;
		Room connected = room.room();
		for (Member member : room.members)
			post(member.client, () -> member.config.roomUpdateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, connected));
	}

	/** The client leaves the room with the given id, or every room when the id is null. */
	private void leaveRooms(GoogleApiClient client, String roomId)
	{
		for (RoomState room : new ArrayList<>(rooms))
			for (Member member : new ArrayList<>(room.members))
				if (member.client == client && (roomId == null || room.id.equals(roomId)))
					removeMember(room, member);
	}

	/**
	 * The others are told the player left; an invitation whose inviter has gone is withdrawn.
	 */
	private void removeMember(RoomState room, Member leaving)
	{
		room.members.remove(leaving);
		Room left = room.room();
		List<String> leftIds = Collections.singletonList(leaving.participant.getParticipantId());
		for (Member member : room.members)
			if (member.config.roomStatusUpdateListener != null)
				post(member.client, () -> member.config.roomStatusUpdateListener.onPeerLeft(left, leftIds));
		if (room.members.isEmpty())
		{
			for (Map.Entry<String, String> invitation : room.invitations.entrySet())
			{
				String invitationId = invitation.getKey();
				notifyInvitee(invitation.getValue(), listener -> listener.onInvitationRemoved(invitationId));
			}
			room.invitations.clear();
			rooms.remove(room);
		}
	}

	private void notifyInvitee(String playerId, Consumer<OnInvitationReceivedListener> call)
	{
		for (Map.Entry<GoogleApiClient, String> player : connectedPlayerIds.entrySet())
		{
			OnInvitationReceivedListener listener = invitationListeners.get(player.getKey());
			if (player.getValue().equals(playerId) && listener != null)
				post(player.getKey(), () -> call.accept(listener));
		}
	}

	private static void post(GoogleApiClient client, Runnable callback)
	{
		client.handler.post(callback);
	}
}
