package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.internal.InProcessServer;

/**
 * Stand-in for Play Games' leaderboards API (see Games). Scores are kept in memory, the best per
 * player; a client that is not connected gets a failed status.
 */
public final class Leaderboards
{
	public interface LoadPlayerScoreResult extends Result
	{
		/** Null when the player has no score yet. */
		LeaderboardScore getScore();
	}

	public interface SubmitScoreResult extends Result
	{
	}

	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection)
	{
		final Status status = InProcessServer.get().status(client);
		final Long score = InProcessServer.get().score(client, leaderboardId);
		return new PendingResult<LoadPlayerScoreResult>(client, new LoadPlayerScoreResult()
		{
			@Override
			public Status getStatus()
			{
				return status;
			}

			@Override
			public LeaderboardScore getScore()
			{
				return score == null ? null : new LeaderboardScore(score);
			}
		});
	}

	public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score)
	{
		final Status status = InProcessServer.get().submitScore(client, leaderboardId, score);
		return new PendingResult<SubmitScoreResult>(client, new SubmitScoreResult()
		{
			@Override
			public Status getStatus()
			{
				return status;
			}
		});
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
	{
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboard_id", leaderboardId);
	}
}
