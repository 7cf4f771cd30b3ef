package com.torsanix.popstar.desktop;

import com.torsanix.popstar.ActionResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Desktop stand-in for the platform's game-services sign-in, leaderboard and achievements: signs
 * in locally and keeps the submitted scores and unlocked achievements in memory, printing them
 * when asked.
 */
public class DesktopActionResolver implements ActionResolver {
	private boolean signedIn;
	public final List<Integer> scores = new ArrayList<Integer>();
	public final List<String> achievements = new ArrayList<String>();

	@Override
	public void loginGPGS() {
		signedIn = true;
		System.out.println("game services: signed in");
	}

	@Override
	public void submitScoreGPGS(int score) {
		scores.add(score);
	}

	@Override
	public void unlockAchievementGPGS(String achievementId) {
		achievements.add(achievementId);
	}

	@Override
	public void getLeaderboardGPGS() {
		List<Integer> best = new ArrayList<Integer>(scores);
		Collections.sort(best, Collections.reverseOrder());
		System.out.println("leaderboard: " + best);
	}

	@Override
	public void getAchievementsGPGS() {
		System.out.println("achievements: " + achievements);
	}

	@Override
	public boolean getSignedInGPGS() {
		return signedIn;
	}
}
