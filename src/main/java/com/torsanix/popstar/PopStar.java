/*
 * Game entry point: keeps the platform callbacks, creates the shared Resources and opens the main
 * menu, then releases those resources on dispose.
 */
package com.torsanix.popstar;

import com.torsanix.popstar.screen.MainMenuScreen;

public class PopStar extends Game {
	public ActionResolver actionResolver;
	
	public PopStar(IActivityRequestHandler handler, ActionResolver actionResolver) {
		super(handler, actionResolver);
		this.actionResolver = actionResolver;
		this.myRequestHandler = handler;
		
	}
	
	@Override
	public void create() {
		// Resources loads assets through Gdx.files and Gdx.audio, so it is built here rather than
		// in the constructor.
		Resources.instance = new Resources();
		this.setScreen(new MainMenuScreen(this));
	}

	@Override
	public void dispose() {
		super.dispose();
		Resources.instance.dispose();
	}
}
