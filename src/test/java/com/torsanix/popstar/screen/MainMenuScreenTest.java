/*
 * Drives the main menu by touches: startup loads every Sprite of Resources and asks for ads, new
 * game ignores a saved board, resume brings a save back or starts over, the highscore button
 * prints the leaderboard and the back key ends the application.
 */
package com.torsanix.popstar.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.torsanix.popstar.ParticleEffectActor;
import com.torsanix.popstar.Resources;

import java.lang.reflect.Field;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MainMenuScreenTest extends PlayTest {

	@Test
	public void startShowsTheMenuAndAsksForAds() throws Exception {
		MainMenuScreen menu = menu();
		// Every public Sprite field must be loaded once the menu is up.
		for (Field field : Resources.class.getFields()) {
			if (field.getType() == Sprite.class) {
				assertNotNull(field.getName(), field.get(Resources.instance));
			}
		}
		assertEquals(1, menu.backGroup.getChildren().size);
		// title, new game, resume, highscore and the particle effect
		assertEquals(5, menu.middleGroup.getChildren().size);
		assertTrue(menu.middleGroup.getChildren().peek() instanceof ParticleEffectActor);
		// DesktopRequestHandler prints each ad request to the captured output.
		assertTrue(out.toString().contains("ads: show true"));
	}

	@Test
	public void newGameSignsInAndStartsANewBoardAtLevelOne() throws Exception {
		int[][] saved = new int[10][10];
		for (int[] column : saved) {
			java.util.Arrays.fill(column, 1);
		}
		onApp(() -> {
			// A resumable save at level 5 that a new game must ignore.
			com.torsanix.popstar.Settings.saveData(saved, 5, 99, true);
			return null;
		});
		touch(menu().stage, 240, 350);
		GameScreen screen = onApp(() -> (GameScreen) game.getScreen());
		assertTrue(resolver.getSignedInGPGS());
		assertEquals(1, screen.level);
		assertEquals(0, screen.score);
		assertEquals(100, screen.starGroup.getChildren().size);
		// Compared as text: a new board differs from the all-1 save.
		assertNotEquals(java.util.Arrays.deepToString(saved), java.util.Arrays.deepToString(onApp(screen.world::getMap)));
	}

	@Test
	public void resumeBringsBackTheSavedGameOrStartsANewOne() throws Exception {
		int[][] map = board();
		map[4][9] = 0;
		GameScreen screen = resume(map, 3, 1234);
		assertEquals(3, screen.level);
		assertEquals(1234, screen.score);
		assertBoard(map, screen.world);
		// The one emptied cell leaves 99 stars.
		assertEquals(99, screen.starGroup.getChildren().size);

		onApp(() -> {
			// Clearing the save makes resume start at level 1.
			com.torsanix.popstar.Settings.saveData(null, 0, 0, false);
			game.setScreen(new MainMenuScreen(game));
			return null;
		});
		screen = resumeFromMenu();
		assertEquals(1, screen.level);
		assertEquals(0, screen.score);
		assertEquals(100, screen.starGroup.getChildren().size);
	}

	@Test
	public void highscoreShowsTheLeaderboard() throws Exception {
		resolver.submitScoreGPGS(10);
		resolver.submitScoreGPGS(30);
		touch(menu().stage, 240, 150);
		// The leaderboard lists the submitted scores highest first.
		assertTrue(out.toString().contains("leaderboard: [30, 10]"));
	}

	@Test
	public void backKeyExits() throws Exception {
		MainMenuScreen menu = menu();
		onApp(() -> menu.stage.keyDown(4));
		// Key 4 exits, so the application thread ends.
		appThread.join(5000);
		assertFalse(appThread.isAlive());
	}
}
