package com.torsanix.popstar;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * One star of the board. mx and my are its cell; state 1 is selected.
 */
public class Star extends Image {
	public int mx;
	public int my;
	private int type;
	/**
	 * Starts at 0, not selected; the game screen treats only 1 as selected.
	 */
	private int state;

	public Star(TextureRegion region, float m, float n, int type) {
		super(region);
		// Cell coordinates are truncated, so 2.9 becomes cell 2.
		this.mx = (int) m;
		this.my = (int) n;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
