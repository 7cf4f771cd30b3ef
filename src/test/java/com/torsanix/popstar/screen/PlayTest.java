package com.torsanix.popstar.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.torsanix.popstar.PopStar;
import com.torsanix.popstar.Settings;
import com.torsanix.popstar.World;
import com.torsanix.popstar.desktop.DesktopActionResolver;
import com.torsanix.popstar.desktop.DesktopRequestHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;

import static org.junit.Assert.assertEquals;

/**
 * Starts PopStar as the desktop launcher joins it, on the headless backend with a GL20 that only
 * reports shaders compiled and linked, and plays it by touching its stages as a player would.
 */
public abstract class PlayTest {
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();

	static {
		try {
			// Prefs are written under user.home, so each run starts with no saved game in a new
			// temp folder.
			System.setProperty("user.home", Files.createTempDirectory("popstar").toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Lines printed by the desktop handlers are kept in out for the tests to read.
		System.setOut(new PrintStream(out, true));
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class},
				(proxy, method, args) -> {
					// Compile and link status read as success, so shader setup passes.
					if (args != null && args.length == 3 && args[2] instanceof IntBuffer
							&& (args[1].equals(GL20.GL_COMPILE_STATUS) || args[1].equals(GL20.GL_LINK_STATUS))) {
						((IntBuffer) args[2]).put(0, 1);
					}
					Class<?> type = method.getReturnType();
					// int results are 1, so generated handles are never 0; other results are
					// neutral.
					return type == int.class ? 1 : type == boolean.class ? false : type == float.class ? 0f
							: type == String.class ? "" : null;
				});
	}

	PopStar game;
	DesktopActionResolver resolver;
	Thread appThread;

	@Before
	public void start() throws Exception {
		// out is shared by all tests, so it is emptied before each one.
		out.reset();
		resolver = new DesktopActionResolver();
		game = new PopStar(new DesktopRequestHandler(), resolver);
		new HeadlessApplication(game);
		// Taken inside a posted task so that stop() can join the application thread.
		appThread = onApp(Thread::currentThread);
	}

	@After
	public void stop() throws Exception {
		// Waits for the thread to end so the next test does not share the application.
		Gdx.app.exit();
		appThread.join(10000);
	}

	/** Restarts the program: a new PopStar in a new application. */
	void restart() throws Exception {
		stop();
		start();
	}

	MainMenuScreen menu() throws Exception {
		return onApp(() -> (MainMenuScreen) game.getScreen());
	}

	/** A board with no two touching stars alike: each cell is 2 + (m + n) % 4. */
	static int[][] board() {
		int[][] map = new int[10][10];
		for (int m = 0; m < 10; m++) {
			for (int n = 0; n < 10; n++) {
				// Neighbours differ by 1 in m + n, so their types differ; types run from 2 to 5,
				// leaving 1 free for groups.
				map[m][n] = 2 + (m + n) % 4;
			}
		}
		return map;
	}

	/** Saves the game as the game screen does, then resumes it from the menu. */
	GameScreen resume(int[][] map, int level, int score) throws Exception {
		onApp(() -> {
			Settings.saveData(map, level, score, true);
			return null;
		});
		return resumeFromMenu();
	}

	GameScreen resumeFromMenu() throws Exception {
		// The resume button.
		touch(menu().stage, 240, 250);
		return onApp(() -> (GameScreen) game.getScreen());
	}

	static void assertBoard(int[][] expected, World world) throws Exception {
		int[][] map = onApp(world::getMap);
		for (int m = 0; m < 10; m++) {
			for (int n = 0; n < 10; n++) {
				assertEquals("cell " + m + "," + n, expected[m][n], map[m][n]);
			}
		}
	}

	static <T> T onApp(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		Gdx.app.postRunnable(task);
		// A task not done within 10 seconds fails the test.
		return task.get(10, TimeUnit.SECONDS);
	}

	/** A touch at (x, y) of the stage's 480x800 field. */
	static void touch(Stage stage, float x, float y) throws Exception {
		onApp(() -> {
			// The viewport is set to 480x800 first, so the mapping is the same on every run.
			stage.getViewport().update(480, 800, true);
			Vector2 screen = stage.stageToScreenCoordinates(new Vector2(x, y));
			stage.touchDown((int) screen.x, (int) screen.y, 0, 0);
			stage.touchUp((int) screen.x, (int) screen.y, 0, 0);
			return null;
		});
	}

	static void touch(Actor actor) throws Exception {
		// The centre is taken in stage coordinates, so stars in the scaled starGroup are hit in
		// their middle.
		Vector2 centre = onApp(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		touch(actor.getStage(), centre.x, centre.y);
	}

	/** Lets the stage's actions run for the given seconds of game time. */
	static void play(Stage stage, float seconds) throws Exception {
		onApp(() -> {
			// Fixed steps of 0.05 seconds: one second is 20 acts.
			for (float t = 0; t < seconds; t += 0.05f) {
				stage.act(0.05f);
			}
			return null;
		});
	}
}
