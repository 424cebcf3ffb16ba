/*
 * Runs one purchase through the MM purchase SDK. pay() starts a background task that asks native
 * code for a purchase identifier. If the identifier is non-empty, it also requests an order ID,
 * stores it, and posts the handle, order ID and identifier to mHandler. The handler calls
 * Purchase.order with quantity 1 and turns the billing result into didPaySuccess or didPayFail on
 * that handle. The static init() prepares the shared Purchase instance with app info and then
 * init, using a listener whose callbacks are all empty.
 */
package com.game.dy.support.purchase;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.game.dy.support.DYSupportActivity;
import com.game.dy.support.DYUtils;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MMPurchaseHandle extends DYPurchaseHandle {

	/**
	 * Reads the Object[] built in pay(): index 0 is the handle to report to, 1 the order ID and 2
	 * the purchase identifier, so the casts break if that layout changes. A no-argument Handler
	 * dispatches on the looper of the thread that constructed this object.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Object [] args = (Object [])msg.obj;
			final MMPurchaseHandle handle = (MMPurchaseHandle)args[0];
			final String orderId = (String)args[1];
			final String identify = (String)args[2];
			
			Context context = DYSupportActivity.getInstance();
			Purchase purchase = Purchase.getInstance();
			purchase.order(context, identify, 
					1, orderId, 
					new OnPurchaseListener() {
				
				@Override
				public void onUnsubscribeFinish(int arg0) {}
				@Override
				public void onQueryFinish(int arg0, HashMap arg1) {}
				@Override
				public void onInitFinish(int arg0) {}
				@Override
				public void onBillingFinish(int arg0, HashMap arg1) {
					// Codes 102 and 104 both count as success; every other code reports failure.
					if(arg0 == 102 || arg0 == 104) {
						handle.didPaySuccess();
					}else {
						handle.didPayFail("支付失败");
					}
				}
				@Override
				public void onAfterDownload() {}
				@Override
				public void onAfterApply() {}
				
				@Override
				public void onBeforeDownload() {}
				@Override
				public void onBeforeApply() {}
			});

		}
	};
	
	/**
	 * Static, so it configures the single shared Purchase instance for all handles. Because every
	 * callback is empty, nothing here reacts to the init result.
	 */
	public static final void init() {
		Context context = DYSupportActivity.getInstance();
		Purchase purchase = Purchase.getInstance(); 
		//顺序执行以下两个函数
        //1.设置计费应用ID和计费应用key
		purchase.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY"); 
        //2.初始化计费代码
		purchase.init(context, new OnPurchaseListener() {
			
			@Override
			public final void onUnsubscribeFinish(int code) {}
			
			@Override
			public final void onQueryFinish(int code, HashMap arg1) {}
			
			@Override
			public final void onInitFinish(int code) {}
			
			@Override
			public final void onBillingFinish(int code, HashMap arg1) {}
			
			@Override
			public final void onAfterDownload() {}
			
			@Override
			public final void onAfterApply() {}
			
			@Override
			public final void onBeforeDownload() {}
			
			@Override
			public final void onBeforeApply() {}
		});	
	}
	
	@Override
	public void pay() {

		// The native lookups run off the calling thread, and the SDK order is handed back through
		// mHandler instead of being made here.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... nothing) {
				
				DYUtils.showActivityIndicator("提示", "处理中,请等待...", false);
				try {
					String changePurchaseIdentify = 
							DYPurchaseManager.nativeChangePurchaseIdentify(getChannel());
					// A null or empty identifier stops the flow here: no order ID is requested,
					// nothing is posted, and neither didPaySuccess nor didPayFail is called.
					if(changePurchaseIdentify != null && !"".equals(changePurchaseIdentify)) {
					
						String orderId = DYPurchaseManager.nativeRequestOrderId(getChannel());
						// The order ID is stored on the handle before the SDK call, so it stays
						// set even if billing later fails.
						setOrderId(orderId);
						
						Message message = new Message();
						Object [] args = new Object[3];
						args[0] = MMPurchaseHandle.this;
						args[1] = orderId;
						args[2] = changePurchaseIdentify;
						message.obj = args;
						MMPurchaseHandle.this.mHandler.sendMessage(message);
					}
					
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				// Reached after a normal run and after a caught exception alike, so the indicator
				// is dismissed in both cases.
				DYUtils.cancelActivityIndicator();
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {

			}
			
			@Override
			protected void onCancelled() {
				
			}
			
		}.execute();
		
		
	}

	public MMPurchaseHandle(DYPurchaseInfo info) {
		super(info);
	}
}
