package com.game.dy.support.offer;

/**
 * One offer SDK, found by DYOfferManager through the class's public static getInstance().
 */
public abstract class DYOfferHandle {
	public abstract void onInit();

	public void onResume() {
	}

	public void onPause() {
	}

	public abstract void onExit();

	public abstract boolean isSupportPopupOffer();

	public abstract boolean isSupportCommonOffer();

	public abstract void openPopupOffer();

	public abstract void openCommonOffer();

	public abstract void loadOffer();

	public abstract void fetchPoints();

	public abstract void spendPoints(int points);
}
