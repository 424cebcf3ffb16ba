package com.game.dy.support.offer;

import com.game.dy.support.DYLog;
import com.game.dy.support.DYSupportActivity;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

/**
 * The Waps offer wall. Every balance that the SDK reports is handed on to the game.
 */
public class WapsOfferHandle extends DYOfferHandle implements UpdatePointsNotifier {
	private static WapsOfferHandle instance = null;

	public static WapsOfferHandle getInstance() {
		if (instance == null) {
			instance = new WapsOfferHandle();
		}
		return instance;
	}

	private static AppConnect appConnect() {
		return AppConnect.getInstance(DYSupportActivity.getInstance());
	}

	@Override
	public void onInit() {
		appConnect();
	}

	@Override
	public void onExit() {
		appConnect().close();
	}

	@Override
	public boolean isSupportPopupOffer() {
		return true;
	}

	@Override
	public boolean isSupportCommonOffer() {
		return true;
	}

	@Override
	public void openPopupOffer() {
		appConnect().showPopAd(DYSupportActivity.getInstance());
	}

	@Override
	public void openCommonOffer() {
		appConnect().showOffers(DYSupportActivity.getInstance());
	}

	@Override
	public void loadOffer() {
		appConnect().initPopAd(DYSupportActivity.getInstance());
	}

	@Override
	public void fetchPoints() {
		appConnect().getPoints(this);
	}

	@Override
	public void spendPoints(int points) {
		appConnect().spendPoints(points, this);
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		DYOfferManager.postOfferGotEarnPoint(DYOfferManager.nativeGetWapsID(), pointTotal);
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		DYLog.e("waps points failed: " + error);
	}
}
