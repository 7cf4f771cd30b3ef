/*
 * Plays the game screen through touches on boards saved and resumed through the menu: selecting a
 * group, removing it and letting the stars close up, ending a level above and below its target,
 * saving and resuming across a restart, and toggling sound. Boards come from board(), where no two
 * touching cells match, so only the cells set to 1 form groups.
 */
package com.torsanix.popstar.screen;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.torsanix.popstar.Resources;
import com.torsanix.popstar.Settings;
import com.torsanix.popstar.Star;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameScreenTest extends PlayTest {

	static Star star(GameScreen screen, int m, int n) throws Exception {
		// The World and its stars change on the application thread, so they are read there.
		return onApp(() -> screen.world.stars[m][n]);
	}

	static int selected(GameScreen screen) throws Exception {
		return onApp(() -> {
			int count = 0;
			for (Star[] column : screen.world.stars) {
				for (Star star : column) {
					count += star != null && star.getState() == 1 ? 1 : 0;
				}
			}
			return count;
		});
	}

	static HeadlessPreferences onDisk() {
		// A fresh Preferences read from the file, so only values that reached disk are seen.
		return new HeadlessPreferences("allstar", ".prefs/");
	}

	@Test
	public void tapSelectsTheSameColouredGroup() throws Exception {
		int[][] map = board();
		map[0][0] = map[0][1] = map[1][0] = 1;
		GameScreen screen = resume(map, 1, 0);
		// (5,5) has no like neighbour, so nothing is selected.
		touch(star(screen, 5, 5));
		assertEquals(0, selected(screen));
		touch(star(screen, 0, 1));
		// The 1s at (0,0), (0,1) and (1,0) touch, so tapping any of them selects all three.
		assertEquals(3, selected(screen));
		assertEquals(1, star(screen, 1, 0).getState());
		assertEquals(0, screen.score);
	}

	@Test
	public void tapOnTheSelectedGroupRemovesItAndTheStarsCloseUp() throws Exception {
		int[][] map = board();
		for (int n = 0; n < 10; n++) {
			map[0][n] = 1;
		}
		// Column 0 and the two cells beside it make one group of 12; the pair at (9,8) stays apart
		// from it.
		map[1][0] = map[1][1] = 1;
		map[9][8] = map[9][9] = 1;
		GameScreen screen = resume(map, 1, 0);
		touch(star(screen, 0, 0));
		touch(star(screen, 0, 0));
		// 5 * 12 * 12 = 720.
		assertEquals(5 * 12 * 12, screen.score);
		int[][] expected = new int[10][10];
		for (int m = 0; m < 9; m++) {
			for (int n = 0; n < 10; n++) {
				// Column 0 empties and column 1 drops by the two cells it lost, then every column
				// moves one left, leaving column 9 empty.
				expected[m][n] = m > 0 ? map[m + 1][n] : n < 8 ? map[1][n + 2] : 0;
			}
		}
		assertBoard(expected, screen.world);
		// The 100 star actors less the 12 removed.
		assertEquals(88, screen.starGroup.getChildren().size);
		// One second lets the moving stars reach their new cells.
		play(screen.stage, 1);
		for (int m = 0; m < 10; m++) {
			for (int n = 0; n < 10; n++) {
				Star star = star(screen, m, n);
				if (star != null) {
					assertEquals(m, star.mx);
					assertEquals(n, star.my);
					assertEquals(m * 32, star.getX(), 0.01f);
					assertEquals(n * 32, star.getY(), 0.01f);
				}
			}
		}
	}

	@Test
	public void lastMoveAtTheTargetStartsTheNextLevel() throws Exception {
		int[][] map = new int[10][10];
		map[0][0] = map[0][1] = 1;
		// Once the pair goes, only this 2 is left, so no move remains and the level ends.
		map[5][0] = 2;
		GameScreen screen = resume(map, 1, 0);
		touch(star(screen, 0, 0));
		touch(star(screen, 0, 0));
		// 5 * 2 * 2 for the pair, then 2000 - 20 * 1 * 1 for the one star left
		assertEquals(2000, screen.score);
		// Enough for the clearing and the two-second delay.
		play(screen.stage, 5);
		GameScreen next = onApp(() -> (GameScreen) game.getScreen());
		assertEquals(2, next.level);
		assertEquals(2000, next.score);
		assertEquals(3000, next.target);
	}

	@Test
	public void lastMoveBelowTheTargetEndsTheGame() throws Exception {
		int[][] map = board();
		map[0][0] = map[0][1] = 1;
		GameScreen screen = resume(map, 1, 0);
		touch(star(screen, 0, 0));
		touch(star(screen, 0, 0));
		// The 98 leftover stars take longer to clear than the single one above.
		play(screen.stage, 15);
		assertTrue(onApp(() -> game.getScreen()) instanceof MainMenuScreen);
		resolver.getLeaderboardGPGS();
		// The final score of 20 reached the leaderboard.
		assertTrue(out.toString().contains("leaderboard: [20]"));

		restart();
		assertEquals(20, Settings.highscore);
		assertEquals(20, onDisk().getInteger("highscore"));
		// The save was marked not resumable, so resume starts a fresh board at score 0.
		assertFalse(onDisk().getBoolean("restoreexist"));
		GameScreen resumed = resumeFromMenu();
		assertEquals(0, resumed.score);
		assertEquals(100, resumed.starGroup.getChildren().size);
	}

	@Test
	public void saveAndExitThenResumeBringsTheGameBack() throws Exception {
		int[][] map = board();
		map[3][3] = map[3][4] = 1;
		// The pair adds 20 to 300, making 320.
		GameScreen screen = resume(map, 2, 300);
		touch(star(screen, 3, 3));
		touch(star(screen, 3, 3));
		int[][] played = onApp(() -> {
			int[][] copy = new int[10][];
			for (int m = 0; m < 10; m++) {
				copy[m] = screen.world.getMap()[m].clone();
			}
			return copy;
		});
		// Inside the save-and-exit image, which spans 10..130 by 610..660.
		touch(screen.stage, 90, 635);
		GameScreen resumed = resumeFromMenu();
		assertEquals(2, resumed.level);
		assertEquals(320, resumed.score);
		assertBoard(played, resumed.world);

		// The back key saves too; the restart proves it reached disk.
		onApp(() -> resumed.stage.keyDown(4));
		restart();
		GameScreen restarted = resumeFromMenu();
		assertEquals(2, restarted.level);
		assertEquals(320, restarted.score);
		assertBoard(played, restarted.world);
	}

	@Test
	public void soundToggleStopsAndStartsSoundsAcrossARestart() throws Exception {
		int[][] map = board();
		map[3][3] = map[3][4] = 1;
		GameScreen screen = resume(map, 1, 0);
		AtomicInteger plays = new AtomicInteger();
		Resources.selects = counting(plays);
		touch(star(screen, 3, 3));
		assertTrue(plays.get() > 0);
		// Inside the sound icon, which spans 400..460 by 610..660.
		touch(screen.stage, 430, 635);
		assertFalse(Settings.soundEnabled);
		plays.set(0);
		touch(star(screen, 5, 5));
		// (5,5) selects nothing; (3,4) selects the pair, now with sound off.
		touch(star(screen, 3, 4));
		assertEquals(0, plays.get());

		restart();
		assertFalse(Settings.soundEnabled);
		assertFalse(onDisk().getBoolean("soundEnabled"));
		screen = resume(map, 1, 0);
		Resources.selects = counting(plays);
		// Turned back on in the new application before the tap.
		touch(screen.stage, 430, 635);
		touch(star(screen, 3, 3));
		assertTrue(Settings.soundEnabled);
		assertTrue(plays.get() > 0);
	}

	/**
	 * A Sound whose play calls are counted; play returns the running count and every other method
	 * returns null.
	 */
	static Sound counting(AtomicInteger plays) {
		return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[] {Sound.class},
				(proxy, method, args) -> method.getName().equals("play") ? (long) plays.incrementAndGet() : null);
	}
}
