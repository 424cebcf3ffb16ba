/*
 * Base for a payment channel: subclasses implement pay, while this class holds the channel's
 * DYPurchaseInfo and one order ID and reports payment progress to native code. Each report is
 * posted to the GL thread of the shared DYSupportActivity and dropped if none exists. The order ID
 * starts empty and is set once, which also fires willPay.
 */
package com.game.dy.support.purchase;

import android.content.Context;

import com.game.dy.support.DYSupportActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public abstract class DYPurchaseHandle {
	/**
	 * The success and failure reports send the value held when they run, which is an empty string
	 * if no ID was ever set.
	 */
	protected String orderId;
	private DYPurchaseInfo purchaseInfo;
	
	public DYPurchaseHandle(DYPurchaseInfo purchaseInfo){
		this.purchaseInfo = purchaseInfo;
		this.orderId = "";
	}
	
	public abstract void pay();
	
	public void willPay(){
		final Context context = DYSupportActivity.getInstance();
		if(context != null && context instanceof DYSupportActivity){
			((DYSupportActivity)context).runOnGLThread(new Runnable(){
				@Override
				public void run() {
					DYPurchaseManager.nativeWillPayProduct(getChannelName(), getChannel());
				}
			});
		}
	}
	
	public void didPaySuccess(){
		final Context context = DYSupportActivity.getInstance();
		if(context != null && context instanceof DYSupportActivity){
			((DYSupportActivity)context).runOnGLThread(new Runnable(){
				@Override
				public void run() {
					DYPurchaseManager.nativeDidPayProductSuccess(orderId, getChannel());
				}
			});
		}
	}
	
	public void didPayFail(final String reason){
		final Context context = DYSupportActivity.getInstance();
		if(context != null && context instanceof DYSupportActivity){
			((DYSupportActivity)context).runOnGLThread(new Runnable(){
				@Override
				public void run() {
					DYPurchaseManager.nativeDidPayProductFail(orderId, getChannel(), reason);
				}
			});
		}
	}
	
	public final int getChannel(){
		return this.purchaseInfo.getChannel();
	}
	
	public final float getPrice(){
		return this.purchaseInfo.getPrice();
	}
	
	public final String getChannelName(){
		return this.purchaseInfo.getChannelName();
	}
	
	public final String getProductName(){
		return this.purchaseInfo.getProductName();
	}
	
	/**
	 * The date part has ten characters, so the first fifteen keep five characters of the random
	 * int, which may begin with a minus sign; for example 0315142530 and 123456789 give
	 * 031514253012345.
	 */
	public String generalOrderNo(){
		if(this.orderId == null || "".equals(this.orderId)){
			String Order1 = new SimpleDateFormat("MMddHHmmss").format(new Date());
			int Order2 = new Random().nextInt();
			setOrderId((Order1 + Order2).substring(0, 15));
			return this.orderId;
		}
		return this.orderId;
	}
	
	public boolean setOrderId(String newOrderId){
		boolean bool = false;
		// An ID already set is kept and false returned, so willPay is reported at most once per
		// handle.
		if ((this.orderId == null) || ("".equals(this.orderId))) {
			this.orderId = newOrderId;
			bool = true;
			willPay();
		}
		return bool;
	}
}
