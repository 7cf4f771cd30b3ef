package com.torsanix.popstar.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.torsanix.popstar.PopStar;

/**
 * Starts the game in a 480x800 desktop window, with the desktop stand-ins for the platform.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("PopStar");
		// 480x800 matches GameScreen's stage field, so the StretchViewport maps it without
		// stretching.
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new PopStar(new DesktopRequestHandler(), new DesktopActionResolver()), config);
	}
}
