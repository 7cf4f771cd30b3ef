/*
 * Builds the main menu as a scene2d stage: a background group holding a full-screen image, and a
 * menu group holding the title, three button images and a particle effect actor. Touch listeners
 * on the buttons start a fresh game, resume a saved one when the settings report one exists, or
 * open the leaderboard. A key listener on the stage quits on the Android back key. Each frame
 * clears the screen, advances the stage and draws it.
 */
package com.torsanix.popstar.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.torsanix.popstar.Game;
import com.torsanix.popstar.ParticleEffectActor;
import com.torsanix.popstar.Resources;
import com.torsanix.popstar.Settings;

public class MainMenuScreen extends DefaultScreen {

    /**
     * Logical screen size in stage units; the hard-coded positions below assume its centre is at
     * 240, 400.
     */
    public float WIDTH_FIELD = 480;
    public float HEIGHT_FIELD = 800;
    OrthographicCamera guiCam = new OrthographicCamera(WIDTH_FIELD, HEIGHT_FIELD);
    SpriteBatch batcher;
    protected Stage stage;
    protected Group backGroup;
    protected Group middleGroup;
    private Image bg;
    private Image exit;
    private Image soundon;
    private Image soundoff;
    private Image newgame;
    private Image resume;
    private Image rate;
    private Image title;
    ParticleEffect particle;
    private ParticleEffectActor pa;

    public MainMenuScreen(Game game) {
        super(game);
        guiCam.position.set(WIDTH_FIELD / 2, HEIGHT_FIELD / 2, 0);
        batcher = new SpriteBatch();
        stage = new Stage();
        // The stretch viewport maps the fixed 480 by 800 area onto any window, so the fixed
        // coordinates stay valid on every device.
        stage.setViewport(new StretchViewport(WIDTH_FIELD, HEIGHT_FIELD));
        // Routing input to the stage lets the button and key listeners below receive events.
        Gdx.input.setInputProcessor(stage);

        backGroup = new Group();
        backGroup.setName("GROUP_BACKGROUND");
        middleGroup = new Group();
        middleGroup.setName("GROUP_MENU");
        bg = new Image(Resources.getInstance().darkbluebar3);
        bg.setX(0);
        bg.setY(0);
        bg.setWidth(WIDTH_FIELD);
        bg.setHeight(HEIGHT_FIELD);
        newgame = new Image(Resources.getInstance().newgame);
        newgame.setWidth(256);
        newgame.setHeight(64);
        // Example: x = 240 - 128 = 112 centres the 256-wide button, and y = 400 - 32 - 50 = 318
        // puts its centre 50 units below the middle; resume and rate sit at 218 and 118, 100 units
        // apart.
        newgame.setX(240 - 128);
        newgame.setY(400 - 32 - 50);

        resume = new Image(Resources.getInstance().resume);
        resume.setWidth(256);
        resume.setHeight(64);
        resume.setX(240 - 128);
        resume.setY(400 - 32 - 150);

        rate = new Image(Resources.getInstance().highscorebt);
        rate.setWidth(256);
        rate.setHeight(64);
        rate.setX(240 - 128);
        rate.setY(400 - 32 - 250);
        title = new Image(Resources.getInstance().title);
        title.setWidth(418);
        title.setHeight(288);
        title.setX(32);
        // The title spans y 400 to 688, filling the upper half above the buttons.
        title.setY(400);
        particle = new ParticleEffect();
        particle.load(Gdx.files.internal("data/particle/greenpaticle"), Gdx.files.internal("data/particle"));
        particle.setPosition(240, 400);
        particle.start();
        pa = new ParticleEffectActor(particle);
        // Actors draw in insertion order, so the background group goes in first and stays behind
        // the menu, and the particle actor, added last to its group, draws over the buttons.
        backGroup.addActor(bg);
        middleGroup.addActor(title);
        middleGroup.addActor(newgame);
        middleGroup.addActor(resume);
        middleGroup.addActor(rate);
        middleGroup.addActor(pa);
        stage.addActor(backGroup);
        stage.addActor(middleGroup);
        particle.start();

        newgame.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x,
                    float y, int pointer, int button) {
                // Sign-in is requested only when not already signed in, then the game starts at
                // once.
                loginGPGS();
                newGame();
                // InputListener's default touchDown returns false, so no touch-up or drag events
                // follow for this press.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        resume.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x,
                    float y, int pointer, int button) {
                // Saved data is reloaded on every tap so the restore flag and values reflect the
                // latest save; with no saved game this falls back to a new game.
                Settings.loadData();
                if (Settings.restoreexist) {
                    resumeGame();
                } else {
                    newGame();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        rate.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x,
                    float y, int pointer, int button) {
                leaderboardGPGS();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event,
                    int keycode) {
                // 4 is the Android back key
                if (keycode == 4) {
                    Gdx.app.exit();
                }
                // Returning false leaves the key event unhandled for other listeners.
                return false;
            }
        });

        ((Game) game).myRequestHandler.showAds(true);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // The buffer is cleared before act and draw so no previous frame shows through.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera so the 480 by 800 area fills the resized viewport.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void dispose() {
        super.dispose();
        stage.dispose();
        batcher.dispose();
        // The particle effect loaded in the constructor is released here along with the stage and
        // batch.
        particle.dispose();
    }

    private void newGame() {
        // Starts at level 1 with score 0 and the restore flag off, mirroring the saved values and
        // true flag that resumeGame passes.
        game.setScreen(new GameScreen(game, 1, 0, false));
    }

    private void resumeGame() {
        game.setScreen(new GameScreen(game, Settings.restorelevel, Settings.restorescore, true));
    }

    private void openMarket() {
        ((Game) game).myRequestHandler.openMarket();
    }

    private void loginGPGS() {
        if (!((Game) game).actionResolver.getSignedInGPGS()) {
            ((Game) game).actionResolver.loginGPGS();
        }
    }

    private void leaderboardGPGS() {
        // Does nothing when no action resolver is set.
        if (((Game) game).actionResolver != null) {
            ((Game) game).actionResolver.getLeaderboardGPGS();
        }

    }

    /**
     * Shows achievements when signed in; otherwise it only starts sign-in, so a second call is
     * needed to see them.
     */
    private void achievement() {
        if (((Game) game).actionResolver.getSignedInGPGS()) {
            ((Game) game).actionResolver.getAchievementsGPGS();
        } else {
            ((Game) game).actionResolver.loginGPGS();
        }
    }

}
