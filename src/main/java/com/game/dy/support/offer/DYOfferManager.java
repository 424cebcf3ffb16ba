/*
 * Sends requests to offer-wall providers chosen by integer IDs that native code supplies. init
 * maps each ID to a handler class name and binds a Handler to the calling thread's Looper. Open,
 * fetch, spend and load requests are queued as messages and then run on that thread. Each request
 * finds its provider again by reflection through getOffer, which yields null for unknown IDs or
 * missing classes, so such requests are dropped quietly. Lifecycle calls go to every registered
 * provider, and earned points travel back to native code on the GL thread.
 */
package com.game.dy.support.offer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.game.dy.support.DYSupportActivity;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class DYOfferManager {

	/**
	 * Created by init; every queued offer request is handled on the thread that called init.
	 */
	private static Handler handler;
	/**
	 * Maps boxed provider IDs from native code to handler class names; if two native IDs return
	 * the same value, the later put replaces the earlier class.
	 */
	private static Hashtable offersNameTable;
	
	public final static void init(){
		// Created without an explicit Looper, so init must be called on a thread that has one,
		// such as the UI thread.
		handler = new Handler(){
			@Override
			public final void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					DYOfferHandle offerHandle;
					// arg1 carries the provider ID for every code; only 1087 also uses arg2, as
					// the number of points to spend.
					switch (msg.what) {
					case 1084:
						offerHandle = DYOfferManager.getOffer(msg.arg1);
						if(offerHandle != null){
							offerHandle.openPopupOffer();
						}
						break;
						
					case 1085:
						offerHandle = DYOfferManager.getOffer(msg.arg1);
						if(offerHandle != null){
							offerHandle.openCommonOffer();
						}
						break;
						
					case 1086:
						offerHandle = DYOfferManager.getOffer(msg.arg1);
						if(offerHandle != null){
							offerHandle.fetchPoints();
						}
						break;
						
					case 1087:
						int nOfferID = msg.arg1;
						int nPoints = msg.arg2;
						offerHandle = DYOfferManager.getOffer(nOfferID);
						if(offerHandle != null){
							offerHandle.spendPoints(nPoints);
						}
						break;
						
					case 1083:
						offerHandle = DYOfferManager.getOffer(msg.arg1);
						if(offerHandle != null){
							offerHandle.loadOffer();
						}
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		// Rebuilt on each init call, so a repeated init discards the earlier mapping.
		offersNameTable = new Hashtable();
		offersNameTable.put(nativeGetDianJinID(), "com.game.dy.support.offer.DianJinOfferHandle");
		offersNameTable.put(nativeGetYouMiID(), "com.game.dy.support.offer.YouMiOfferHandle");
		offersNameTable.put(nativeGetJuZiID(), "com.game.dy.support.offer.JuZiOfferHandle");
		offersNameTable.put(nativeGetQuMiID(), "com.game.dy.support.offer.QuMiOfferHandle");
		offersNameTable.put(nativeGetWapsID(), "com.game.dy.support.offer.WapsOfferHandle");
		offersNameTable.put(nativeGetRenRenID(), "com.game.dy.support.offer.RenRenOfferHandle");
		offersNameTable.put(nativeGetDianLeID(), "com.game.dy.support.offer.DianLeOfferHandle");
		offersNameTable.put(nativeGetImmobID(), "com.game.dy.support.offer.ImmobOfferHandle");
		offersNameTable.put(nativeGetMobiSageID(), "com.game.dy.support.offer.MobiSageOfferHandle");
		offersNameTable.put(nativeGetDaoYouDaoID(), "com.game.dy.support.offer.DaoYouDaoOfferHandle");
		
		offersNameTable.put(nativeGetDomobID(), "com.game.dy.support.offer.DomobOfferHandle");
		offersNameTable.put(nativeGetTapjoyID(), "com.game.dy.support.offer.TapjoyOfferHandle");
		offersNameTable.put(nativeGet4399ID(), "com.game.dy.support.offer.Ad4399OfferHandle");
		offersNameTable.put(nativeGetDouJinID(), "com.game.dy.support.offer.DouJinOfferHandle");
		
		// Must follow the puts, because onInit walks the table's keys.
		onInit();
	}
	
	// 根据offer id获取offer本地调用实体
	static final DYOfferHandle getOffer(int offerID){
		// The lookup autoboxes offerID; an unknown ID gives a null name, Class.forName then
		// throws, and the catch leaves the result null, as does a missing class or a failing
		// getInstance.
		DYOfferHandle offerHandle = null;
		String offerName = null;
		try {
			offerName = (String) DYOfferManager.offersNameTable.get(offerID);
			Class offerClass = Class.forName(offerName);
			// Looks up a public no-argument getInstance; the class object passed to invoke is
			// ignored when that method is static.
			Method method = offerClass.getMethod("getInstance");
			offerHandle = (DYOfferHandle)method.invoke(offerClass);
		} catch (Exception e) {
		}
		return offerHandle;
	}
	
	public static final void onInit(){
		Set keySet = DYOfferManager.offersNameTable.keySet();
		// Hashtable key order is unspecified, so providers are initialised in no fixed order, and
		// reading the table before init throws NullPointerException.
		for(Iterator iterator = keySet.iterator(); iterator.hasNext(); ){
			int offerID = (Integer) iterator.next();
			DYOfferHandle offerHandle = getOffer(offerID);
			if(offerHandle != null){
				// Each provider's failure is caught on its own, so the remaining providers still
				// get onInit.
				try {
					offerHandle.onInit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Same pattern as onInit, forwarding resume to every provider that resolves.
	 */
	public static final void onResume(){
		Set keySet = DYOfferManager.offersNameTable.keySet();
		for(Iterator iterator = keySet.iterator(); iterator.hasNext(); ){
			int offerID = (Integer) iterator.next();
			DYOfferHandle offerHandle = getOffer(offerID);
			if(offerHandle != null){
				try {
					offerHandle.onResume();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Same pattern as onInit, forwarding pause.
	 */
	public static final void onPause(){
		Set keySet = DYOfferManager.offersNameTable.keySet();
		for(Iterator iterator = keySet.iterator(); iterator.hasNext(); ){
			int offerID = (Integer) iterator.next();
			DYOfferHandle offerHandle = getOffer(offerID);
			if(offerHandle != null){
				try {
					offerHandle.onPause();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Same pattern as onInit, forwarding exit.
	 */
	public static final void onExit(){
		Set keySet = DYOfferManager.offersNameTable.keySet();
		for(Iterator iterator = keySet.iterator(); iterator.hasNext(); ){
			int offerID = (Integer) iterator.next();
			DYOfferHandle offerHandle = getOffer(offerID);
			if(offerHandle != null){
				try {
					offerHandle.onExit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Runs at once on the caller's thread, not through the Handler; returns false when the ID is
	 * unknown or its class cannot be loaded.
	 */
	public static final boolean isSupportPopupOffer(int offerID){
		DYOfferHandle offerHandle = getOffer(offerID);
		return (offerHandle != null ? offerHandle.isSupportPopupOffer() : false);
	}
	
	public static final boolean isSupportCommonOffer(int offerID){
		DYOfferHandle offerHandle = getOffer(offerID);
		return (offerHandle != null ? offerHandle.isSupportCommonOffer() : false);
	}
	
	/**
	 * Only queues the request; the provider's openPopupOffer runs later on the Handler's thread,
	 * and an unknown ID is dropped there.
	 */
	public static final void openPopupOffer(int offerID){
		Message msg = new Message();
		msg.what = 1084;
		msg.arg1 = offerID;
		DYOfferManager.handler.sendMessage(msg);
	}
	
	public static final void openCommonOffer(int offerID){
		Message msg = new Message();
		msg.what = 1085;
		msg.arg1 = offerID;
		DYOfferManager.handler.sendMessage(msg);
	}
	
	public static final void fetchOfferPoints(int offerID){
		Message msg = new Message();
		msg.what = 1086;
		msg.arg1 = offerID;
		DYOfferManager.handler.sendMessage(msg);
	}
	
	/**
	 * arg1 holds the provider ID and arg2 the points; the Handler passes arg2 to that provider's
	 * spendPoints.
	 */
	public static final void spendOfferPoints(int offerID, int points){
		Message msg = new Message();
		msg.what = 1087;
		msg.arg1 = offerID;
		msg.arg2 = points;
		DYOfferManager.handler.sendMessage(msg);
	}
	
	public static final void loadOffer(int offerID){
		Message msg = new Message();
		msg.what = 1083;
		msg.arg1 = offerID;
		DYOfferManager.handler.sendMessage(msg);
	}
	
	/**
	 * Hands earned points to native offerGotEarnPoint on the GL thread, and drops them if no
	 * DYSupportActivity instance exists.
	 */
	public static final void postOfferGotEarnPoint(final int kind, final int point){
		Context context = DYSupportActivity.getInstance();
		if(context != null && context instanceof DYSupportActivity){
			((DYSupportActivity)context).runOnGLThread(new Runnable(){
				@Override
				public final void run() {
					DYOfferManager.offerGotEarnPoint(kind, point);
				}
			});
		}
	}
	
	/**
	 * Implemented in native code; postOfferGotEarnPoint calls it on the GL thread.
	 */
	static native void offerGotEarnPoint(int kind, int point);
	
	/**
	 * Provider IDs come from native code, so the table keys match the IDs native callers pass to
	 * the request methods.
	 */
	public final native static int nativeGetYouMiID();

	public final native static int nativeGetDianJinID();
	
	public final native static int nativeGetMiDiID();
	
	public final native static int nativeGetJuZiID();
	
	public final native static int nativeGetQuMiID();
	
	public final native static int nativeGetWapsID();
	
	public final native static int nativeGetRenRenID();
	
	public final native static int nativeGetDianLeID();
	
	public final native static int nativeGetImmobID();
	
	public final native static int nativeGetMobiSageID();
	
	public final native static int nativeGetDaoYouDaoID();
	
	public final native static int nativeGetDomobID();
	
	public final native static int nativeGetTapjoyID();
	
	public final native static int nativeGet4399ID();
	
	public final native static int nativeGetDouJinID();
}
