/*
 * Routes numbered platform requests to the Facebook SDK and AppsFlyer. handlePlatformRequest picks
 * a handler by code, create starts the SDK setup, and the lifecycle overrides pass app activation
 * and activity results on to Facebook. Setup, sharing and analytics events all run on the UI
 * thread through getContext() cast to an Activity. isFacebookLogin and loginShareUrl link a share
 * request to the login callback that finishes it, while the static myUserId and myPaymonny carry
 * payment values from one analytics event to later ones. mylogger and callbackManager exist only
 * after initPlatformSDK's runnable has run, so resume, activityResult and analytics requests
 * depend on it having run first.
 */
package com.valroza.support.valroza;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.valroza.support.ResourseUtils;
import com.valroza.thirdparty.join.ThirdpartyHandler;
import com.valroza.thirdparty.join.ThirdpartyHelper;
import com.valroza.thirdparty.join.ThirdpartyResponse;
import com.valroza.thirdparty.join.ThirdpartySupporter;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ValroZaSupportXiaoMiSDK extends ThirdpartySupporter {

    String gameName = null;
    int currentMessageCode = -1;
    public String[] initData;
    ShareDialog shareDialog;
    AppEventsLogger mylogger;
    private static final String TAG = "GPlusFragent";
    /**
     * Filled from the "facebook_app_id" string resource in initPlatformSDK and used for app
     * activation and deactivation; it stays "" until then.
     */
    public static String FB_ID = "";
    public static boolean initSDK = false;
    public static String sResult;
    public static boolean isLogin;
    public static String mUid;
    public static String ordereInfo;
    public static boolean sCheckLogin = true;
    public static boolean sInitCheckLogin = false;

    /**
     * Static payment values that a tag 7 analytics event sets and tags 8 and 9 read back, so they
     * hold data only after a tag 7 event has run.
     */
    public static String myUserId;
    public static String myPaymonny;


    final int OPEN_URL = 190;
    public boolean isLoginPlatformAccount = false;
    public boolean isFacebookLogin = true;

    /**
     * One manager is shared by the share dialog and the login callback; activityResult feeds it so
     * both receive their results.
     */
    CallbackManager callbackManager;
    /**
     * Holds the URL of a share request that had to log in first; the login success callback
     * consumes it and resets it to null.
     */
    String loginShareUrl = null;


    private int login_mtype = -1;


    /**
     * Only code selects the branch; type is passed on only to the base class for codes not matched
     * here. Codes 30 and 170 share one handler, and code 14 ends in the same response 21 as a
     * logout.
     */
    @Override
    public void handlePlatformRequest(int type, int code, String data) {
        switch (code) {

            case 3005:
                platformFacebookShare(data);
                break;
            case 4020:
                platformFaceBookAppEventsConstants(data);
                break;
            case 30:
            case 170:
                platformAccountManager();
                break;
            case 14:
                platformAccountAgainLogin();
                break;

            case -200:
                platformApplicationExit();
                break;

            case 20:
                platformAccountLogout();
                break;

            case 60:
                platformRegister(data);
                break;

            case 140:
                requestAppName();
                break;
            case 326:
                isGameExit();
                break;

            case 3000:
                play800LoginSDK(data);
                break;

            // requests that need no handling on this platform
            case 10:
            case 40:
            case 192:
            case 3002:
            case 4028:
                break;

            default:
                super.handlePlatformRequest(type, code, data);
                break;

        }

    }

    @Override
    public void create(Context context, ThirdpartyResponse response, ThirdpartyHandler handler, ThirdpartyHelper helper,
                       String[] data) {
        super.create(context, response, handler, helper, data);

        // Both arguments are passed, but initPlatformSDK ignores them and reads getContext()
        // instead.
        initPlatformSDK(context, data);

    }

    /**
     * data is comma-separated, and its first field is a tag from 1 to 9 that chooses one AppsFlyer
     * event and one Facebook event; other tags log nothing. For example "7,1001,4.99" stores user
     * "1001" and amount "4.99" and logs StartPay with puynum 4.99, and a later "8" logs both a
     * purchase of 4.99 USD.
     */
    private void platformFaceBookAppEventsConstants(final String data) {

        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String userData[] = data.split(",");
                Log.d(TAG, "platformFaceBookAppEventsConstants: userData:" + Arrays.toString(userData));
                // A non-numeric first field makes Integer.valueOf throw NumberFormatException
                // inside this runnable.
                final int tag = Integer.valueOf(userData[0]);
                // Stays empty for every tag except 8, which builds its own map.
                Map<String, Object> eventValue = new HashMap<String, Object>();
                switch (tag) {

                    case 1:
                        AppsFlyerLib.getInstance().trackEvent(getContext(), "Load", eventValue);
                        mylogger.logEvent("Load");
                        break;
                    case 2:
                        AppsFlyerLib.getInstance().trackEvent(getContext(), "LoadEnd", eventValue);
                        mylogger.logEvent("LoadEnd");
                        break;
                    case 3:
                        AppsFlyerLib.getInstance().trackEvent(getContext(), "Registration", eventValue);
                        mylogger.logEvent("Registration");
                        break;
                    case 4:
                        AppsFlyerLib.getInstance().trackEvent(getContext(), "StartGame", eventValue);
                        mylogger.logEvent("StartGame");
                        break;
                    case 5:
                        AppsFlyerLib.getInstance().trackEvent(getContext(), "Createroloe", eventValue);
                        mylogger.logEvent("Createroloe");
                        break;
                    case 6:
                        AppsFlyerLib.getInstance().trackEvent(getContext(), "EndNew", eventValue);
                        mylogger.logEvent("EndNew");
                        break;
                    case 7:
                        // Tag 7 needs at least three fields; with fewer, reading the array throws
                        // ArrayIndexOutOfBoundsException.
                        myUserId = userData[1];
                        myPaymonny = userData[2];
                        AppsFlyerLib.getInstance().trackEvent(getContext(), "af_payment_info_available", eventValue);
                        Bundle startPayParams = new Bundle();
                        startPayParams.putDouble("puynum", Double.valueOf(myPaymonny));
                        startPayParams.putString("userid", myUserId);
                        mylogger.logEvent("StartPay", startPayParams);
                        break;
                    case 8:
                        Map<String, Object> myeventValue = new HashMap<String, Object>();
                        // The revenue goes to AppsFlyer as the string received with tag 7, not as
                        // a number.
                        myeventValue.put("af_revenue", myPaymonny);
                        myeventValue.put("af_content_type", "category_a");
                        myeventValue.put("af_content_id", myUserId);
                        myeventValue.put("af_currency", "USD");
                        AppsFlyerLib.getInstance().trackEvent(getContext(), "af_purchase", myeventValue);
                        // BigDecimal.valueOf goes through Double.toString, so "4.99" is logged as
                        // exactly 4.99 rather than the binary expansion of the double.
                        mylogger.logPurchase(BigDecimal.valueOf(Double.valueOf(myPaymonny)), Currency.getInstance("USD"));
                        break;
                    case 9:
                        AppsFlyerLib.getInstance().trackEvent(getContext(), "PayError", eventValue);
                        Bundle payErrorParams = new Bundle();
                        payErrorParams.putString("userid", myUserId);
                        mylogger.logEvent("PayError", payErrorParams);
                        break;
                }

            }
        });
    }


    /**
     * The listener ignores every attribution callback. Tracking starts right after init with the
     * AppsFlyer key from the "appsflyer_id" string resource, using the Application as its
     * argument.
     */
    private void myAppsFlyerinit() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

                    @Override
                    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                    }


                    @Override
                    public void onInstallConversionFailure(String errorMessage) {
                    }


                    @Override
                    public void onAppOpenAttribution(Map<String, String> attributionData) {
                    }


                    @Override
                    public void onAttributionFailure(String errorMessage) {
                    }
                };
                String myappsflyerid = ResourseUtils.getString(ThirdpartySupporter.getContext(), "appsflyer_id");
                AppsFlyerLib.getInstance().init(myappsflyerid, conversionListener, ThirdpartySupporter.getContext().getApplicationContext());
                AppsFlyerLib.getInstance().startTracking(((Activity) ThirdpartySupporter.getContext()).getApplication());

            }
        });

    }

    private void platformFacebookShare(final String shareUrl) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isFacebookLogin starts true, so the first share request starts a login and keeps
                // its URL. The flag becomes false only on login success, which shares the kept URL;
                // later requests share their link at once.
                if (isFacebookLogin) {
                    loginShareUrl = shareUrl;
                    LoginManager.getInstance().logInWithReadPermissions((Activity) getContext(), Arrays.asList("public_profile"));
                } else {
                    // When the dialog cannot show link content, nothing is shown and no response
                    // is sent.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(shareUrl))
                                .build();
                        shareDialog.show(linkContent);
                    }
                }

            }
        });

    }

    private void platformRecharge(String messageData) {
        // String.split takes a regular expression, so the pipe is escaped; unescaped it would
        // split between every character.
        String array[] = messageData.split("\\|");
    }

    @SuppressLint("RestrictedApi")
    private void platformAccountLogout() {
        // Reports response code 21 with empty data and 0.
        handlePlatformResponse(21, "", 0);
    }

    private void platformRegister(String messageData) {

    }

    private void platformAccountLogin(String messageData) {

    }

    private void platformUserCenter() {

    }


    private void platformApplicationExit() {
        // Exit answers with the same code 21 as a logout.
        handlePlatformResponse(21, "", 0);
    }

    /**
     * A repeated login request is handled as a logout, so it also answers 21.
     */
    private void platformAccountAgainLogin() {
        platformAccountLogout();
    }

    private void platformAccountManager() {
    }


    private void platformRechargeList() {

    }

    private void play800LoginSDK(String messageData) {
    }

    /**
     * Initializes the Facebook SDK and AppsFlyer, then builds the event logger, the share dialog
     * and the login callback, in that order. Both parameters go unused; every object is built from
     * getContext().
     */
    public void initPlatformSDK(final Context context, String[] data) {

        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Comes first so the logger, dialog and callbacks below are created after the
                // Facebook SDK is set up.
                FacebookSdk.sdkInitialize(ThirdpartySupporter.getContext().getApplicationContext());
                myAppsFlyerinit();

                FB_ID = ResourseUtils.getString(ThirdpartySupporter.getContext(), "facebook_app_id");
                mylogger = AppEventsLogger.newLogger(ThirdpartySupporter.getContext(), FB_ID);
                callbackManager = CallbackManager.Factory.create();
                shareDialog = new ShareDialog((Activity) getContext());
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // Only a successful share is reported, as code 3006; cancel and error send
                        // no response.
                        handlePlatformResponse(3006, "", 0);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // After a successful login, the URL kept by the request that started it is
                        // shared, and later share requests show the dialog instead of logging in again.
                        isFacebookLogin = false;
                        if (loginShareUrl != null) {
                            platformFacebookShare(loginShareUrl);
                            loginShareUrl = null;
                        }
                    }

                    // On cancel or error, isFacebookLogin stays true and loginShareUrl keeps its
                    // URL, so the next share request tries to log in again and replaces that URL.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });

            }
        });


    }


    /**
     * Code 140 leads here, and it sends no response.
     */
    public void requestAppName() {
    }

    /**
     * When run, it only cancels the timer it was given, which ends that timer's background thread.
     */
    public class XMCheckLogoutTask extends TimerTask {
        Timer timer;

        public XMCheckLogoutTask(Timer timer) {
            this.timer = timer;
        }

        @Override
        public void run() {
            timer.cancel();
        }
    }

    public void isGameExit() {
        Timer timer = new Timer();//实例化Timer类
        // One-shot task 2000 ms later; it only cancels its own timer, and isGameExit sends no
        // response.
        timer.schedule(new XMCheckLogoutTask(timer), 2000);
    }


    @Override
    public void start() {
        super.start();

    }

    @Override
    public void stop() {

        super.stop();
    }

    @Override
    public void resume() {

        super.resume();
        // Activation follows the base resume and uses the Facebook app id read during setup. It
        // relies on initPlatformSDK having run, since mylogger is assigned there.
        AppEventsLogger.activateApp(getContext(), FB_ID);

        mylogger.logEvent("fb_mobile_activate_app");
    }

    @Override
    public void pause() {

        // Deactivation comes before the base pause, the reverse of the order in resume.
        AppEventsLogger.deactivateApp(getContext(), FB_ID);
        super.pause();
    }

    @Override
    public void destroy() {

        super.destroy();
    }


    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {
        super.activityResult(requestCode, resultCode, data);

        // Passes the result to the Facebook callbacks so the login and share dialogs complete.
        // callbackManager is assigned only in initPlatformSDK.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

}
