package com.game.dy.support.purchase;

/**
 * One payment channel offered for the current product.
 */
public class DYPurchaseInfo {
	private int channel;
	private float price;
	private String channelName;
	private String productName;

	public DYPurchaseInfo(int channel, float price, String channelName, String productName) {
		this.channel = channel;
		this.price = price;
		this.channelName = channelName;
		this.productName = productName;
	}

	public final int getChannel() {
		return channel;
	}

	public final float getPrice() {
		return price;
	}

	public final String getChannelName() {
		return channelName;
	}

	public final String getProductName() {
		return productName;
	}
}
