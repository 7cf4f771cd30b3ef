package com.torsanix.popstar;

/**
 * Base of the game: switches screens and keeps the platform's handlers for the screens.
 */
public abstract class Game extends com.badlogic.gdx.Game {
	public IActivityRequestHandler myRequestHandler;
	public ActionResolver actionResolver;

	/**
	 * Screens reach actionResolver by casting their libGDX game to this class.
	 */
	public Game(IActivityRequestHandler handler, ActionResolver actionResolver) {
		this.myRequestHandler = handler;
		this.actionResolver = actionResolver;
	}
}
