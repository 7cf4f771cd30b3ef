/*
 * Runs one level of the game on a 480x800 stage: a background group with the labels and buttons,
 * and a scaled group holding the Star actors of a World built for the level. A touch on a star
 * goes to tap, which asks the World to select a group or remove the selected one. The World
 * reports back through the WorldListener methods, which play sounds, add to score, show particle
 * bursts and, in win, pick the next level or the menu after two seconds. Save-and-exit and the
 * back key store map, level and score through Settings before going to the menu, and render draws
 * the stage with the level, target and score numbers over it.
 */
package com.torsanix.popstar.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.torsanix.popstar.Game;
import com.torsanix.popstar.ParticleEffectActor;
import com.torsanix.popstar.Resources;
import com.torsanix.popstar.Settings;
import com.torsanix.popstar.Star;
import com.torsanix.popstar.World;

/**
 * Game screen: a 480x800 stage with the board of stars under the level, target and score, the
 * save-and-exit button and the sound toggle.
 */
public class GameScreen extends DefaultScreen implements World.WorldListener {

    /**
     * Size of the stage's field; every position below is in these units, and the board's scale is
     * derived from the width.
     */
    public float WIDTH_FIELD = 480;
    public float HEIGHT_FIELD = 800;
    protected Stage stage;
    protected Group backGroup;
    protected Group starGroup;
    protected World world;
    protected int level;
    /**
     * Starts from the value passed in and grows through removeStars and the end-of-level reward;
     * it is what saveExit stores and what win compares with target.
     */
    protected int score;
    protected int target;
    private Image bg;
    private Image saveexit;
    private Image soundon;
    private Image soundoff;
    /**
     * Template loaded once; removeLeftStars copies it for each burst, so bursts running at the
     * same time keep their own state.
     */
    ParticleEffect particle;

    public GameScreen(com.badlogic.gdx.Game game, int level, int score, boolean resume) {
        super(game);
        this.level = level;
        this.score = score;
        // 1000 at level 1 and 2000 more at each level after.
        target = 1000 + 2000 * (level - 1);
        stage = new Stage();
        stage.setViewport(new StretchViewport(WIDTH_FIELD, HEIGHT_FIELD));
        // Touches and keys now reach this stage only, so the previous screen's stage gets no more
        // input.
        Gdx.input.setInputProcessor(stage);
        particle = new ParticleEffect();
        // The second handle is the directory the effect's images are loaded from.
        particle.load(Gdx.files.internal("data/particle/greenpaticle"), Gdx.files.internal("data/particle"));

        backGroup = new Group();
        bg = new Image(Resources.getInstance().darkbluebar3);
        bg.setBounds(0, 0, WIDTH_FIELD, HEIGHT_FIELD);
        backGroup.addActor(bg);
        backGroup.addActor(label(Resources.getInstance().stage, 10, 740));
        backGroup.addActor(label(Resources.getInstance().target, 190, 740));
        backGroup.addActor(label(Resources.getInstance().score, 10, 680));
        saveexit = label(Resources.getInstance().saveexit, 10, 610);
        soundon = label(Resources.getInstance().soundon, 400, 610);
        soundoff = label(Resources.getInstance().soundoff, 400, 610);
        soundon.setWidth(60);
        soundoff.setWidth(60);
        // Both icons share the same bounds and only a visible actor can be hit, so a touch there
        // reaches the icon showing the current setting.
        soundon.setVisible(Settings.soundEnabled);
        soundoff.setVisible(!Settings.soundEnabled);
        backGroup.addActor(saveexit);
        backGroup.addActor(soundon);
        backGroup.addActor(soundoff);

        // The board is 10 cells of 32 units; scaled by 480 / 320 it fills the width.
        starGroup = new Group();
        starGroup.setScale(WIDTH_FIELD / 320);
        // Each 32-unit cell becomes 48 units, so the ten rows run from y 100 to 580, just under
        // the buttons at 610.
        starGroup.setPosition(0, 100);
        // The World gets this screen as its listener and holds the board in stars; cells without a
        // star are null and get no actor.
        world = new World(this, level, resume);
        for (Star[] column : world.stars) {
            for (Star star : column) {
                if (star != null) {
                    starGroup.addActor(star);
                }
            }
        }
        stage.addActor(backGroup);
        // Added after backGroup, so the stars are drawn over the background and hit first.
        stage.addActor(starGroup);

        starGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x,
                    float y, int pointer, int button) {
                // The target is the actor under the touch, so a touch on anything but a Star, such
                // as empty board space, is ignored.
                if (event.getTarget() instanceof Star) {
                    tap((Star) event.getTarget());
                }
                // The base listener returns false, so no touchUp or drag events follow for this
                // touch.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        InputListener toggle = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x,
                    float y, int pointer, int button) {
                Settings.soundEnabled = !Settings.soundEnabled;
                // Saved at once, so the setting outlives the application.
                Settings.save();
                soundon.setVisible(Settings.soundEnabled);
                soundoff.setVisible(!Settings.soundEnabled);
                return super.touchDown(event, x, y, pointer, button);
            }
        };
        soundon.addListener(toggle);
        soundoff.addListener(toggle);
        saveexit.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x,
                    float y, int pointer, int button) {
                saveExit();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event,
                    int keycode) {
                // 4 is the Android back key
                if (keycode == 4) {
                    saveExit();
                }
                // Returning false leaves the key unhandled for the stage.
                return false;
            }
        });
    }

    /**
     * Every image made here is 120 by 50 units; the sound icons and the end banner are resized
     * afterwards.
     */
    private Image label(Sprite sprite, float x, float y) {
        Image image = new Image(sprite);
        image.setBounds(x, y, 120, 50);
        return image;
    }

    /**
     * A selected star removes its group; any other star selects its own group instead.
     */
    private void tap(Star star) {
        if (star.getState() == 1) {
            world.removeSelected();
            if (!world.checkSame()) {
                // No move left: the bonus is paid, then the leftover stars are cleared and win()
                // ends the level.
                score += world.calculateReward();
                // Taps are shut off from here on, so no star can be touched while the leftover
                // stars are cleared and before win switches screens.
                starGroup.setTouchable(Touchable.disabled);
                world.clearLeftStars(0, 9);
            }
        } else {
            // The old selection is cleared first, so at most one group is selected; a star with no
            // like neighbour leaves nothing selected.
            world.unselectStar();
            world.selectGroup(star.mx, star.my);
        }
    }

    private void saveExit() {
        // The last argument marks the save as one to resume; win stores false, so after a game
        // over the menu's resume starts a fresh board.
        Settings.saveData(world.getMap(), level, score, true);
        // setScreen hides this screen, and DefaultScreen.hide then disposes it.
        game.setScreen(new MainMenuScreen((Game) game));
    }

    @Override
    public void match() {
    }

    @Override
    public void select() {
        if (Settings.soundEnabled) {
            Resources.selects.play();
        }
    }

    @Override
    public void removeLeftStars(int type, float x, float y) {
        // The copy starts at x, y in starGroup's coordinates, since its actor joins that scaled
        // group; the actor removes itself after half a second.
        ParticleEffect burst = new ParticleEffect(particle);
        burst.setPosition(x, y);
        burst.start();
        ParticleEffectActor pa = new ParticleEffectActor(burst);
        pa.addAction(Actions.sequence(Actions.delay(0.5f), Actions.removeActor()));
        starGroup.addActor(pa);
    }

    @Override
    public void removeStars(int destroycount) {
        // Removing n stars at once scores 5 * n * n: 2 stars give 20, 12 give 720.
        score += 5 * destroycount * destroycount;
    }

    /**
     * Called when the board is cleared: at the target the next level follows, with the score
     * carried; below it the game is over and the high score is kept.
     */
    @Override
    public void win() {
        // Kept final for the runnable below; a score of 2000 against a level-1 target of 1000
        // clears the level.
        final boolean clear = score >= target;
        Image banner = label(clear ? Resources.getInstance().stageclear : Resources.getInstance().gameover, 80, 350);
        banner.setSize(320, 100);
        stage.addActor(banner);
        if (Settings.soundEnabled) {
            (clear ? Resources.stageclears : Resources.gameovers).play();
        }
        // Only a game over records the high score, submits it to the leaderboard and writes the
        // save as not resumable; a cleared level goes straight on to the next screen.
        if (!clear) {
            Settings.addScore(score);
            Settings.saveData(world.getMap(), level, score, false);
            Settings.save();
            ((Game) game).actionResolver.submitScoreGPGS(score);
        }
        // The delay counts down through stage.act in render, leaving the banner on screen for two
        // seconds before the switch.
        stage.addAction(Actions.sequence(Actions.delay(2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // The score is carried and the level rises by one, so the target grows by 2000:
                // level 2 needs 3000.
                game.setScreen(clear ? new GameScreen(game, level + 1, score, false)
                        : new MainMenuScreen((Game) game));
            }
        })));
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Clears the last frame before the stage draws.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
        // stage.draw() left the batch in the stage's 480x800 projection.
        Batch batch = stage.getBatch();
        batch.begin();
        // The numbers sit to the right of their 120-unit-wide labels: level and target on the top
        // row, score on the row below.
        Resources.getInstance().font.draw(batch, String.valueOf(level), 140, 780);
        Resources.getInstance().font.draw(batch, String.valueOf(target), 320, 780);
        Resources.getInstance().font2.draw(batch, String.valueOf(score), 140, 725);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {
        // Centering the camera keeps the 480x800 field filling the window, stretched to the
        // window's shape.
        stage.getViewport().update(width, height, true);
    }
}
