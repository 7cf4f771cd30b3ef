package com.torsanix.popstar.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

/**
 * Base of the screens: keeps the game that switches them.
 */
public abstract class DefaultScreen implements Screen {
	/**
	 * Typed as the libGDX Game; screens cast it to the popstar Game to reach the platform
	 * handlers.
	 */
	protected Game game;

	public DefaultScreen(Game game) {
		this.game = game;
	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	// Each screen is built anew when it is shown, so a hidden one is released.
	@Override
	public void hide() {
		dispose();
	}

	@Override
	public void dispose() {
	}
}
