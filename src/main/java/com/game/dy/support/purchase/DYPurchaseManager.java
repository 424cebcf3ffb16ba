/*
 * Chooses and starts a payment channel for the product that native code describes. init maps
 * native channel keys to handler class names, calls each handler class's static init, and binds a
 * Handler to the calling thread. openPayForChannel turns the allowed keys into DYPurchaseInfo
 * entries in purchaseInfos. It then queues a direct payment when exactly one entry exists, or a
 * channel selection dialog otherwise. Payment goes through notifyPayDialog, which builds a fresh
 * handler instance by reflection and calls its pay.
 */
package com.game.dy.support.purchase;

import android.os.Handler;
import android.os.Message;

import com.game.dy.support.DYLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class DYPurchaseManager
{
  private static Handler handler;
  private static Hashtable purchaseNameTable;
  /**
   * Rebuilt by each openPayForChannel call and read by the Handler and showPurchaseDialog when
   * they run, not when the message was sent, so a later call before dispatch changes what is paid
   * or listed.
   */
  static ArrayList purchaseInfos;

  /**
   * Finds the class for info's channel and calls its public constructor that takes a
   * DYPurchaseInfo; an unknown channel, a missing class or a failing constructor each give null,
   * and each call makes a new instance, so order IDs are not shared between payments.
   */
  private static final DYPurchaseHandle getPurchaseHandle(DYPurchaseInfo info)
  {
    DYPurchaseHandle handle = null;
    Class handleClass = null;
    int channel = info.getChannel();
    String className;
    try
    {
      className = (String)purchaseNameTable.get(Integer.valueOf(channel));
      handleClass = Class.forName(className);
      Constructor constructor = handleClass.getConstructor(new Class[] { DYPurchaseInfo.class });
      handle = (DYPurchaseHandle)constructor.newInstance(new Object[] { info });
    }
    catch (Exception exception)
    {
    }
    return handle;
  }

  public static final void init()
  {
    // Bound to the calling thread's Looper, so init must run on a thread that has one, and both
    // the direct payment and the dialog run on that thread.
    handler = new Handler()
    {
      @Override
      public void handleMessage(Message msg)
      {
        super.handleMessage(msg);
        // Code 2067 reads index 0 of purchaseInfos, so it relies on the list still being non-empty
        // when the message is handled.
        switch (msg.what)
        {
        case 2067:
          // 只有一个支付渠道时直接支付
          notifyPayDialog((DYPurchaseInfo)purchaseInfos.get(0));
          break;
        case 2068:
          showPurchaseDialog();
          break;
        }
      }
    };
    // If two native keys return the same value, the later put wins and only that class serves the
    // channel.
    purchaseNameTable = new Hashtable();
    purchaseNameTable.put(Integer.valueOf(nativeGetAlixPayChannelKey()), "com.game.dy.support.purchase.AlixpayPruchaseHandle");
    purchaseNameTable.put(Integer.valueOf(nativeGetMMPayChannelKey()), "com.game.dy.support.purchase.MMPurchaseHandle");
    purchaseNameTable.put(Integer.valueOf(nativeGetMMYouXiJiDiChannelKey()), "com.game.dy.support.purchase.MMYouXiJiDiPurchaseHandle");
    purchaseNameTable.put(Integer.valueOf(nativeGetEGameChannelKey()), "com.game.dy.support.purchase.EGamePurchaseHandle");
    purchaseNameTable.put(Integer.valueOf(nativeGetUPayChannelKey()), "com.game.dy.support.purchase.UPayPurchaseHandle");
    purchaseNameTable.put(Integer.valueOf(nativeGetYoumiChannelKey()), "com.game.dy.support.purchase.YoumiPurchaseHandle");
    purchaseNameTable.put(Integer.valueOf(nativeGetWeiYunChannelKey()), "com.game.dy.support.purchase.WeiYunPurchaseHandle");

    // 谷歌支付
    purchaseNameTable.put(Integer.valueOf(nativeGetGooglePayChannelKey()), "com.game.dy.support.purchase.GooglePayPurchaseHandle");
    
    // 微米支付
    purchaseNameTable.put(Integer.valueOf(nativeGetWeiMiChannelKey()), "com.game.dy.support.purchase.WeiMiPurchaseHandle");
    
    // 咚游支付
    purchaseNameTable.put(Integer.valueOf(nativeGetDongYouChannelKey()), "com.game.dy.support.purchase.DongYouPurchaseHandle");
    
    purchaseInfos = new ArrayList();

    onInit();
  }

  /**
   * Linear scan; a null array matches nothing, and an ID repeated in the array changes nothing.
   */
  private static final boolean matchChannelID(int[] channels, int channelID)
  {
    boolean matched = false;
    if (channels != null)
    {
      for (int index = 0; index < channels.length; index++)
      {
        if (channels[index] == channelID)
          return true;
      }
      return matched;
    }
    return matched;
  }

  /**
   * Builds the handler and runs pay on the calling thread; when no handler can be built for the
   * channel, nothing happens and nothing is reported.
   */
  public static final void notifyPayDialog(DYPurchaseInfo info)
  {
    DYPurchaseHandle handle = getPurchaseHandle(info);
    if (handle != null)
      handle.pay();
  }

  /**
   * Invokes each registered class's public static no-argument init by reflection, visiting keys in
   * the Hashtable's unspecified order; a missing class or a failing init is skipped silently.
   */
  private static final void onInit() {
    Iterator iterator = purchaseNameTable.keySet().iterator();
    while (iterator.hasNext()) {
      try {
        int channel = ((Integer)iterator.next()).intValue();
        String className = (String)purchaseNameTable.get(Integer.valueOf(channel));
        Class handleClass = Class.forName(className);
        handleClass.getMethod("init", new Class[0]).invoke(handleClass, new Object[0]);
      }
      catch (Exception exception)
      {
      }
    }
  }

  public final static native String nativeChangePurchaseIdentify(int channel);

  public final static native boolean nativeCheckOrderId(String paramString, int paramInt);

  /**
   * DYPurchaseHandle calls this on the GL thread when an order ID is first set, and calls the two
   * below with that order ID to report the result.
   */
  public final static native void nativeWillPayProduct(String channelName, int channel);

  public final static native void nativeDidPayProductSuccess(String orderId, int channel);

  public final static native void nativeDidPayProductFail(String orderId, int channel, String reason);

  public final static native String nativeRequestOrderId(int channel);

  public final static native String nativeGetAliPayInfo();

  public final static native String nativeGetProductName();

  public final static native String nativeGetProductDesc();

  public final static native float nativeGetTotalProductPrice();

  public final static native int nativeGetAlixPayChannelKey();

  public final static native int nativeGetMMYouXiJiDiChannelKey();

  public final static native int nativeGetMMPayChannelKey();

  public final static native int nativeGetEGameChannelKey();

  public final static native int nativeGetUPayChannelKey();

  public final static native int nativeGetYoumiChannelKey();

  public final static native int nativeGetWeiYunChannelKey();

  public final static native int nativeGetGooglePayChannelKey();

  // 微米支付
  public final native static int nativeGetWeiMiChannelKey();

  // 咚游支付
  public final native static int nativeGetDongYouChannelKey();
  
  public static final void openPayForChannel(int[] channels)
  {
    // A null or empty array only logs; otherwise each call first clears the previous list.
    if ((channels != null) && (channels.length > 0))
    {
      purchaseInfos.clear();

      // Price and product name are read once and shared by every entry built below.
      float totalPrice = nativeGetTotalProductPrice();
      String productName = nativeGetProductName();
      int alixPayKey = nativeGetAlixPayChannelKey();
      int mmPayKey = nativeGetMMPayChannelKey();
      int mmYouXiJiDiKey = nativeGetMMYouXiJiDiChannelKey();
      int uPayKey = nativeGetUPayChannelKey();
      int weiYunKey = nativeGetWeiYunChannelKey();
      int youmiKey = nativeGetYoumiChannelKey();
      int eGameKey = nativeGetEGameChannelKey();
      int googlePayKey = nativeGetGooglePayChannelKey();
      int weiMiKey = nativeGetWeiMiChannelKey();
      int dongYouKey = nativeGetDongYouChannelKey();
      
      DYPurchaseInfo purchaseInfo;
      
      // Entries follow this fixed order, not the order of channels; keys that match no channel are
      // ignored, and a key listed twice still adds one entry.
      if (matchChannelID(channels, alixPayKey))
      {
        // The third argument is the label shown for the channel: Alipay here, an official label
        // for Google Pay, and a phone-bill label for the others.
        purchaseInfo = new DYPurchaseInfo(alixPayKey, totalPrice, "支付宝", productName);
        purchaseInfos.add(purchaseInfo);
      }
      
      if (matchChannelID(channels, mmPayKey))
      { 
        purchaseInfo = new DYPurchaseInfo(mmPayKey, totalPrice, "话费支付", productName);
        purchaseInfos.add(purchaseInfo);
       }
      
      if (matchChannelID(channels, mmYouXiJiDiKey))
      {
        purchaseInfo = new DYPurchaseInfo(mmYouXiJiDiKey, totalPrice, "话费支付", productName);
        purchaseInfos.add(purchaseInfo);
      }

      if (matchChannelID(channels, eGameKey))
      {
        purchaseInfo = new DYPurchaseInfo(eGameKey, totalPrice, "话费支付", productName);
        purchaseInfos.add(purchaseInfo);
      }

      if (matchChannelID(channels, uPayKey))
      {
        purchaseInfo = new DYPurchaseInfo(uPayKey, totalPrice, "话费支付", productName);
        purchaseInfos.add(purchaseInfo);
      }

      if (matchChannelID(channels, youmiKey))
      {
        purchaseInfo = new DYPurchaseInfo(youmiKey, totalPrice, "话费支付", productName);
        purchaseInfos.add(purchaseInfo);
      }

      if (matchChannelID(channels, weiYunKey))
      {
        purchaseInfo = new DYPurchaseInfo(weiYunKey, totalPrice, "话费支付", productName);
        purchaseInfos.add(purchaseInfo);
      }
      
      if (matchChannelID(channels, googlePayKey))
      {
    	  purchaseInfo = new DYPurchaseInfo(googlePayKey, totalPrice, "官方支付", productName);
        purchaseInfos.add(purchaseInfo);
      }
      
      if (matchChannelID(channels, weiMiKey))
      {
    	  purchaseInfo = new DYPurchaseInfo(weiMiKey, totalPrice, "话费支付", productName);
        purchaseInfos.add(purchaseInfo);
      }
      
      if (matchChannelID(channels, dongYouKey))
      {
    	  purchaseInfo = new DYPurchaseInfo(dongYouKey, totalPrice, "话费支付", productName);
        purchaseInfos.add(purchaseInfo);
      }
      
      // For example, channels holding only alixPayKey gives one entry and code 2067, which pays at
      // once through Alipay; mmPayKey with alixPayKey gives two entries and code 2068. If no key
      // matches, the size is zero and the dialog path is taken with an empty list.
      Message message = new Message();
      if (purchaseInfos.size() == 1)
        message.what = 2067;
      else
        message.what = 2068;
      handler.sendMessage(message);
    }
    else
    {
      DYLog.i("open pay for channel, channels is null");
    }
  }

  public static final void showPurchaseDialog()
  {
    // initChannels runs before the channels are added in purchaseInfos order; this is reached
    // through the Handler's 2068 message.
    PurchaseDialog purchaseDialog = new PurchaseDialog();
    purchaseDialog.initChannels();
    for (int i = 0; i < purchaseInfos.size(); i++)
      purchaseDialog.addChannel((DYPurchaseInfo)purchaseInfos.get(i));
    purchaseDialog.show();
  }
}
