/*
 * Loads and owns the game's graphics, fonts and sound effects: one texture atlas from which every
 * sprite is cut, two bitmap fonts with their own textures, and seven static sounds. PopStar.create
 * stores a new instance in the static instance field, and getInstance builds one lazily otherwise.
 * The constructor calls reInit, which disposes whatever the field initializers loaded and loads
 * everything again, also reading Settings from preferences. dispose releases the atlas, fonts,
 * textures and sounds, while the Sprite fields are only views into the atlas and need no release
 * of their own.
 */
package com.torsanix.popstar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Every field initializer below runs before the constructor body, so building an instance loads
 * each asset once here and once more in reInit.
 */
public class Resources {
	/**
	 * The atlas owns the texture behind every Sprite field, so once it is disposed those sprites
	 * draw from a released texture; reInit recreates all of them after loading a new atlas.
	 */
	public TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("data/popstar.pack"));
	/**
	 * Each createSprite call returns a new Sprite for the named region, and returns null rather
	 * than failing when the pack has no region of that name.
	 */
	public Sprite bg = atlas.createSprite("bg");
	public Sprite blue_bar = atlas.createSprite("blue bar");
	public Sprite bluebar2 = atlas.createSprite("bluebar2");
	public Sprite blueyh = atlas.createSprite("blueyh");
	public Sprite cool = atlas.createSprite("cool");
	public Sprite darkbluebar = atlas.createSprite("darkbluebar");
	public Sprite darkbluebar2 = atlas.createSprite("darkbluebar2");
	public Sprite darkbluebar3 = atlas.createSprite("darkbluebar3");
	public Sprite excellent = atlas.createSprite("excellent");
	public Sprite exit = atlas.createSprite("exit");
	public Sprite fantastic = atlas.createSprite("fantastic");
	public Sprite gameover = atlas.createSprite("gameover");
	public Sprite good = atlas.createSprite("good");
	public Sprite moregame = atlas.createSprite("moregame");
	public Sprite mute = atlas.createSprite("mute");
	public Sprite newgame = atlas.createSprite("newgame");
	public Sprite resume = atlas.createSprite("resume");
	public Sprite rank = atlas.createSprite("rank");
	public Sprite back = atlas.createSprite("back");
	public Sprite rate = atlas.createSprite("rate");
	public Sprite no = atlas.createSprite("no");
	public Sprite pause = atlas.createSprite("pause");
	public Sprite popstar = atlas.createSprite("popstar");
	public Sprite ranking = atlas.createSprite("ranking");
	public Sprite rate2 = atlas.createSprite("rate2");
	public Sprite resume2 = atlas.createSprite("resume2");
	public Sprite saveexit = atlas.createSprite("saveexit");
	public Sprite score = atlas.createSprite("score");
	public Sprite stage = atlas.createSprite("stage");
	public Sprite stageclear = atlas.createSprite("stageclear");
	public Sprite target = atlas.createSprite("target");
	public Sprite title = atlas.createSprite("title");
	public Sprite volume = atlas.createSprite("volume");
	public Sprite win = atlas.createSprite("win");
	public Sprite yanhua = atlas.createSprite("yanhua");
	public Sprite yellowyh = atlas.createSprite("yellowyh");
	/**
	 * Each star colour has a plain and a _click region, hence one pair of fields per colour.
	 */
	public Sprite Purple = atlas.createSprite("Purple");
	public Sprite Purple_click = atlas.createSprite("Purple_click");
	public Sprite blue = atlas.createSprite("blue");
	public Sprite blue_click = atlas.createSprite("blue_click");
	public Sprite red = atlas.createSprite("red");
	public Sprite red_click = atlas.createSprite("red_click");
	public Sprite green = atlas.createSprite("green");
	public Sprite green_click = atlas.createSprite("green_click");
	public Sprite yellow = atlas.createSprite("yellow");
	public Sprite yellow_click = atlas.createSprite("yellow_click");
	public Sprite soundon = atlas.createSprite("sound-on");
	public Sprite soundoff = atlas.createSprite("sound-off");
	/**
	 * exitbt and exit are cut from the same "exit" region but are separate Sprite objects, so
	 * moving or scaling one leaves the other unchanged.
	 */
	public Sprite exitbt = atlas.createSprite("exit");
	public Sprite highscorebt = atlas.createSprite("highscore");

	/**
	 * This font loads its glyph image itself from font.png; the texture field below loads the same
	 * file again as a separate Texture.
	 */
	public BitmapFont font = new BitmapFont(Gdx.files.internal("data/font.fnt"),
			Gdx.files.internal("data/font.png"), false);
	
	public Texture texture2 = new Texture(Gdx.files.internal("data/font2.png"));
	
	/**
	 * Only the first copy; reInit replaces it with a linear-filtered texture that font then draws
	 * from.
	 */
	public Texture texture = new Texture(Gdx.files.internal("data/font.png"));
	
	public BitmapFont font2 = new BitmapFont(Gdx.files.internal("data/font2.fnt"),
			Gdx.files.internal("data/font2.png"), false);

	/**
	 * Sounds are static, so they are created when the class loads and replaced on every reInit().
	 * Any reference taken earlier still points to the previous, disposed Sound object.
	 */
	public static Sound broken = Gdx.audio.newSound(Gdx.files
			.internal("data/sound/broken.mp3"));

	public static Sound click = Gdx.audio.newSound(Gdx.files
			.internal("data/sound/click.mp3"));

	public static Sound fire = Gdx.audio.newSound(Gdx.files
			.internal("data/sound/fire.mp3"));

	public static Sound gameovers = Gdx.audio.newSound(Gdx.files
			.internal("data/sound/gameover.mp3"));

	public static Sound selects = Gdx.audio.newSound(Gdx.files
			.internal("data/sound/select.mp3"));

	public static Sound stageclears = Gdx.audio.newSound(Gdx.files
			.internal("data/sound/stageclear.mp3"));

	public static Sound wins = Gdx.audio.newSound(Gdx.files
			.internal("data/sound/win.mp3"));
	
	/**
	 * Shared handle set by PopStar.create or by getInstance; null until one of those runs.
	 */
	public static Resources instance;

	/**
	 * The sound fields are static and shared by all instances, so every new Resources disposes and
	 * replaces the sounds any earlier instance was using.
	 */
	public Resources() {
		// Field initializers have already run at this point, so the assets that reInit() disposes
		// first are the ones loaded by the declarations above.
		reInit();
	}

	/**
	 * Returns the instance PopStar.create already stored when there is one; otherwise it
	 * constructs one, which also loads every asset and Settings.
	 */
	public static Resources getInstance() {
		if (instance == null) {
			instance = new Resources();
		}
		return instance;
	}

	/**
	 * Releases the atlas, the fonts, their textures and the sounds.
	 */
	public void dispose() {
		atlas.dispose();
		font.dispose();
		font2.dispose();
		texture.dispose();
		texture2.dispose();
		// These fields are static, so this releases the sounds for the whole class, not only for
		// this instance.
		broken.dispose();
		click.dispose();
		fire.dispose();
		gameovers.dispose();
		selects.dispose();
		stageclears.dispose();
		wins.dispose();
	}

	/**
	 * Disposes the current assets and reloads every one. The order matters: dispose() runs before
	 * the new ones are assigned, so the old ones are released and the new ones are kept.
	 */
	public void reInit() {
		dispose();
		// A fresh atlas is needed because dispose() just released the old one; every sprite below
		// is then recreated from it.
		atlas = new TextureAtlas(Gdx.files.internal("data/popstar.pack"));
		bg = atlas.createSprite("bg");
		blue_bar = atlas.createSprite("blue bar");
		bluebar2 = atlas.createSprite("bluebar2");
		blueyh = atlas.createSprite("blueyh");
		cool = atlas.createSprite("cool");
		darkbluebar = atlas.createSprite("darkbluebar");
		darkbluebar2 = atlas.createSprite("darkbluebar2");
		darkbluebar3 = atlas.createSprite("darkbluebar3");
		excellent = atlas.createSprite("excellent");
		// exit is cut again here even though exitbt is also taken from the same region further
		// down.
		exit = atlas.createSprite("exit");
		fantastic = atlas.createSprite("fantastic");
		gameover = atlas.createSprite("gameover");
		good = atlas.createSprite("good");
		moregame = atlas.createSprite("moregame");
		mute = atlas.createSprite("mute");
		newgame = atlas.createSprite("newgame");
		no = atlas.createSprite("no");
		pause = atlas.createSprite("pause");
		popstar = atlas.createSprite("popstar");
		ranking = atlas.createSprite("ranking");
		back = atlas.createSprite("back");
		rate = atlas.createSprite("rate");
		rate2 = atlas.createSprite("rate2");
		resume = atlas.createSprite("resume");
		rank = atlas.createSprite("rank");
		saveexit = atlas.createSprite("saveexit");
		score = atlas.createSprite("score");
		stage = atlas.createSprite("stage");
		stageclear = atlas.createSprite("stageclear");
		target = atlas.createSprite("target");
		title = atlas.createSprite("title");
		volume = atlas.createSprite("volume");
		win = atlas.createSprite("win");
		yanhua = atlas.createSprite("yanhua");
		yellowyh = atlas.createSprite("yellowyh");
		Purple = atlas.createSprite("Purple");
		Purple_click = atlas.createSprite("Purple_click");
		blue = atlas.createSprite("blue");
		blue_click = atlas.createSprite("blue_click");
		red = atlas.createSprite("red");
		red_click = atlas.createSprite("red_click");
		green = atlas.createSprite("green");
		green_click = atlas.createSprite("green_click");
		yellow = atlas.createSprite("yellow");
		yellow_click = atlas.createSprite("yellow_click");
		soundon = atlas.createSprite("sound-on");
		soundoff = atlas.createSprite("sound-off");
		exitbt = atlas.createSprite("exit");
		highscorebt = atlas.createSprite("highscore");
		
		// Loaded separately so its filter can be set before the font uses it; Linear smooths the
		// glyphs when the font is drawn scaled.
		texture = new Texture(Gdx.files.internal("data/font.png"));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Built on a region of texture instead of loading font.png itself, so the filter set above
		// applies and texture stays the object released in dispose().
		font = new BitmapFont(Gdx.files.internal("data/font.fnt"),new TextureRegion(texture),false);
		// Scale 0.4 draws each glyph at 40% of the size given in font.fnt, so a line height of 50
		// becomes 20.
		font.getData().setScale(0.4f);
		
		texture2 = new Texture(Gdx.files.internal("data/font2.png"));
		texture2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font2 = new BitmapFont(Gdx.files.internal("data/font2.fnt"),new TextureRegion(texture2),false);
		// Scale 0.6 turns a line height of 50 into 30.
		font2.getData().setScale(0.6f);
		// The colour stays on the font, so a caller that changes it changes it for every later
		// draw with font2.
		font2.setColor(Color.RED);
		
		// Reads the high score, sound flag and saved-game flag from preferences, so constructing
		// Resources also refreshes Settings.
		Settings.load();
		// Loads the sound effects.

		broken = Gdx.audio.newSound(Gdx.files
				.internal("data/sound/broken.mp3"));

		click = Gdx.audio.newSound(Gdx.files
				.internal("data/sound/click.mp3"));

		fire = Gdx.audio.newSound(Gdx.files
				.internal("data/sound/fire.mp3"));

		gameovers = Gdx.audio.newSound(Gdx.files
				.internal("data/sound/gameover.mp3"));

		selects = Gdx.audio.newSound(Gdx.files
				.internal("data/sound/select.mp3"));

		stageclears = Gdx.audio.newSound(Gdx.files
				.internal("data/sound/stageclear.mp3"));

		wins = Gdx.audio.newSound(Gdx.files
				.internal("data/sound/win.mp3"));

	}

}
