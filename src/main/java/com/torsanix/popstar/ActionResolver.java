/*
 * Platform-implemented callbacks for sign-in, score submission, achievement unlocks, and
 * leaderboard and achievement display.
 */
package com.torsanix.popstar;

public interface ActionResolver {

	 public void loginGPGS();
	 public void submitScoreGPGS(int score);
	 public void unlockAchievementGPGS(String achievementId);
	 public void getLeaderboardGPGS();
	 public void getAchievementsGPGS();
    public boolean getSignedInGPGS();

}
