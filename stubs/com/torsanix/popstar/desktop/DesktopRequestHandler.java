package com.torsanix.popstar.desktop;

import com.torsanix.popstar.IActivityRequestHandler;

/**
 * Desktop stand-in for the platform's ads and store page: there are none here, so each request is
 * printed.
 */
public class DesktopRequestHandler implements IActivityRequestHandler {

	@Override
	public void showAds(boolean show) {
		System.out.println("ads: show " + show);
	}

	@Override
	public void showBigAds(boolean show) {
		System.out.println("big ads: show " + show);
	}

	@Override
	public void openMarket() {
		System.out.println("store page: open");
	}
}
