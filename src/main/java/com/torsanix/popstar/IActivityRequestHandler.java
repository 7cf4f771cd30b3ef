/*
 * Platform hooks for showing or hiding ads and opening the market.
 */
package com.torsanix.popstar;

public interface IActivityRequestHandler 
{

	void showAds(boolean show);
	
	void showBigAds(boolean show);
	
	void openMarket();
	
}
