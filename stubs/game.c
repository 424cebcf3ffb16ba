/*
 * Stand-in for the game's native library "game" (the C++ game and its engine are not part of this
 * project). It answers the Java side's questions as a game would: a channel name, one product with
 * its price and MM paycode, distinct channel keys and offer ids, and a new order id for each
 * request. Each callback that reaches it is written with its arguments through android.util.Log
 * under the tag "game".
 */
#include <jni.h>
#include <stdio.h>

#define PACKAGE(name) Java_com_game_dy_support_##name

static const char *CHANNEL_NAME = "mm";
static const char *PRODUCT_NAME = "100 gold";
static const float PRODUCT_PRICE = 6.0f;
static const char *MM_PAYCODE = "300000000000001";

enum { ALIX_PAY = 1, MM_PAY, MM_YOUXIJIDI, EGAME, UPAY, YOUMI_PAY, WEIYUN, GOOGLE_PAY, WEIMI, DONGYOU };

static int orderCount = 0;

static void logToGame(JNIEnv *env, const char *text) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}

/* Logs "name(first, number[, second])"; second may be NULL. */
static void logCall(JNIEnv *env, const char *name, jstring first, int number, jstring second) {
	char text[4096];
	const char *firstText = first ? (*env)->GetStringUTFChars(env, first, NULL) : NULL;
	const char *secondText = second ? (*env)->GetStringUTFChars(env, second, NULL) : NULL;
	if (secondText) {
		snprintf(text, sizeof text, "%s(%s, %d, %s)", name, firstText ? firstText : "null", number, secondText);
	} else {
		snprintf(text, sizeof text, "%s(%s, %d)", name, firstText ? firstText : "null", number);
	}
	logToGame(env, text);
	if (firstText) (*env)->ReleaseStringUTFChars(env, first, firstText);
	if (secondText) (*env)->ReleaseStringUTFChars(env, second, secondText);
}

/* DYUtils */
JNIEXPORT jstring JNICALL PACKAGE(DYUtils_nativeGetChannelName)(JNIEnv *env, jclass clazz) {
	return (*env)->NewStringUTF(env, CHANNEL_NAME);
}

JNIEXPORT void JNICALL PACKAGE(DYUtils_nativeAlertDialogOnPositiveClick)(JNIEnv *env, jclass clazz) {
	logToGame(env, "nativeAlertDialogOnPositiveClick()");
}

JNIEXPORT void JNICALL PACKAGE(DYUtils_nativeAlertDialogOnNegativeClick)(JNIEnv *env, jclass clazz) {
	logToGame(env, "nativeAlertDialogOnNegativeClick()");
}

/* DYOfferManager */
#define OFFER_ID(name, id) \
	JNIEXPORT jint JNICALL PACKAGE(offer_DYOfferManager_nativeGet##name##ID)(JNIEnv *env, jclass clazz) { return id; }
OFFER_ID(YouMi, 1)
OFFER_ID(DianJin, 2)
OFFER_ID(JuZi, 3)
OFFER_ID(QuMi, 4)
OFFER_ID(Waps, 5)
OFFER_ID(RenRen, 6)
OFFER_ID(DianLe, 7)
OFFER_ID(Immob, 8)
OFFER_ID(MobiSage, 9)
OFFER_ID(DaoYouDao, 10)
OFFER_ID(Domob, 11)
OFFER_ID(Tapjoy, 12)
OFFER_ID(4399, 13)
OFFER_ID(DouJin, 14)

JNIEXPORT void JNICALL PACKAGE(offer_DYOfferManager_offerGotEarnPoint)(JNIEnv *env, jclass clazz, jint kind, jint point) {
	char text[64];
	snprintf(text, sizeof text, "offerGotEarnPoint(%d, %d)", kind, point);
	logToGame(env, text);
}

/* DYPurchaseManager */
#define CHANNEL_KEY(name, key) \
	JNIEXPORT jint JNICALL PACKAGE(purchase_DYPurchaseManager_nativeGet##name##ChannelKey)(JNIEnv *env, jclass clazz) { return key; }
CHANNEL_KEY(AlixPay, ALIX_PAY)
CHANNEL_KEY(MMPay, MM_PAY)
CHANNEL_KEY(MMYouXiJiDi, MM_YOUXIJIDI)
CHANNEL_KEY(EGame, EGAME)
CHANNEL_KEY(UPay, UPAY)
CHANNEL_KEY(Youmi, YOUMI_PAY)
CHANNEL_KEY(WeiYun, WEIYUN)
CHANNEL_KEY(GooglePay, GOOGLE_PAY)
CHANNEL_KEY(WeiMi, WEIMI)
CHANNEL_KEY(DongYou, DONGYOU)

JNIEXPORT jstring JNICALL PACKAGE(purchase_DYPurchaseManager_nativeGetProductName)(JNIEnv *env, jclass clazz) {
	return (*env)->NewStringUTF(env, PRODUCT_NAME);
}

JNIEXPORT jfloat JNICALL PACKAGE(purchase_DYPurchaseManager_nativeGetTotalProductPrice)(JNIEnv *env, jclass clazz) {
	return PRODUCT_PRICE;
}

/* The product's code for the channel: only MM has one. */
JNIEXPORT jstring JNICALL PACKAGE(purchase_DYPurchaseManager_nativeChangePurchaseIdentify)(JNIEnv *env, jclass clazz, jint channel) {
	return (*env)->NewStringUTF(env, channel == MM_PAY ? MM_PAYCODE : "");
}

JNIEXPORT jstring JNICALL PACKAGE(purchase_DYPurchaseManager_nativeRequestOrderId)(JNIEnv *env, jclass clazz, jint channel) {
	char orderId[32];
	snprintf(orderId, sizeof orderId, "SEEK%02d%09d", channel, ++orderCount);
	return (*env)->NewStringUTF(env, orderId);
}

JNIEXPORT void JNICALL PACKAGE(purchase_DYPurchaseManager_nativeWillPayProduct)(JNIEnv *env, jclass clazz, jstring channelName, jint channel) {
	logCall(env, "nativeWillPayProduct", channelName, channel, NULL);
}

JNIEXPORT void JNICALL PACKAGE(purchase_DYPurchaseManager_nativeDidPayProductSuccess)(JNIEnv *env, jclass clazz, jstring orderId, jint channel) {
	logCall(env, "nativeDidPayProductSuccess", orderId, channel, NULL);
}

JNIEXPORT void JNICALL PACKAGE(purchase_DYPurchaseManager_nativeDidPayProductFail)(JNIEnv *env, jclass clazz, jstring orderId, jint channel, jstring reason) {
	logCall(env, "nativeDidPayProductFail", orderId, channel, reason);
}

/* JPushReceiver */
JNIEXPORT void JNICALL PACKAGE(push_JPushReceiver_didReceiveRemoteNotification)(JNIEnv *env, jclass clazz, jstring msgInfo) {
	const char *text = (*env)->GetStringUTFChars(env, msgInfo, NULL);
	char line[8192];
	snprintf(line, sizeof line, "didReceiveRemoteNotification(%s)", text);
	(*env)->ReleaseStringUTFChars(env, msgInfo, text);
	logToGame(env, line);
}
