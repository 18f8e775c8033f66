package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for a player's Play Games leaderboard score (see Games).
 */
public class LeaderboardScore
{
	private final long rawScore;

	public LeaderboardScore(long rawScore)
	{
		this.rawScore = rawScore;
	}

	public long getRawScore()
	{
		return rawScore;
	}
}
