/*
 * Plays the game's side against the real Activity under Robolectric. Each test starts with the
 * Activity fully set up and sends request codes, always with type 0, through the supporter.
 * Outcomes are checked only through logs that ShadowLog captures: the AppActivity "platform
 * response" lines show answers to the game, and the Facebook and AppsFlyer debug logs show what
 * the SDKs recorded. AppsFlyer logs from a background thread, so its checks poll through
 * awaitLogs.
 */
package com.valroza.support.valroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.internal.NativeProtocol;
import com.valroza.support.AppActivity;
import com.valroza.thirdparty.join.ThirdpartySupporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Plays the game's side: starts the app's Activity, sends requests to its supporter and reads
 * what reaches the game (the Activity's response log) and the SDKs (their debug logs).
 */
@RunWith(RobolectricTestRunner.class)
public class SupporterJobsTest {

    /**
     * Tags of the AppsFlyer and Facebook app-event debug lines that the event checks filter on.
     */
    private static final String AF = "AppsFlyer_4.8.13";
    private static final String FB_EVENTS = "FacebookSDK.AppEvents";
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void startApp() {
        // Debug logging has to be on before setup, which runs onCreate, onStart and onResume;
        // otherwise the SDK work done in those callbacks would leave no lines to check.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        AppsFlyerLib.getInstance().setDebugLog(true);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    private void request(int code, String data) {
        activity.supporter.handlePlatformRequest(0, code, data);
    }

    private static List<String> logs(String tag, String containing) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match, so a caller can select lines by a marker such as a JSON
            // event-name fragment.
            if (item.msg.contains(containing)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    private static List<String> responses() {
        return logs("AppActivity", "platform response");
    }

    /** AppsFlyer logs from a background thread: waits until it has logged so many lines. */
    private static List<String> awaitLogs(String tag, String containing, int count) throws InterruptedException {
        // Polls at most 100 times at 100 ms, about ten seconds, then returns whatever has arrived,
        // so a shortfall fails a count check instead of hanging.
        for (int i = 0; i < 100 && logs(tag, containing).size() < count; i++) {
            Thread.sleep(100);
        }
        return logs(tag, containing);
    }

    /** The names of the events that AppsFlyer sent, past its own Launch, sorted. */
    private static List<String> appsFlyerEvents(int count) throws InterruptedException {
        List<String> names = new ArrayList<>();
        // count + 1 because the SDK's own Launch event is logged with the same prefix: nine
        // expected events wait for ten lines.
        for (String line : awaitLogs(AF, "sendTrackingWithEvent: ", count + 1)) {
            // Takes the text after the first ": ", so "sendTrackingWithEvent: Registration" gives
            // "Registration".
            String name = line.substring(line.indexOf(": ") + 2);
            if (!name.equals("Launch")) {
                names.add(name);
            }
        }
        // Sorted because the background sends have no fixed order.
        Collections.sort(names);
        return names;
    }

    private static String facebookEvent(String name) {
        List<String> found = logs(FB_EVENTS, "\"_eventName\":\"" + name + "\"");
        // Fails, naming the event, unless exactly one line matches, which catches both a missing
        // and a duplicated event.
        assertEquals(name, 1, found.size());
        return found.get(0);
    }

    @Test
    public void startInitialisesFacebookAndAppsFlyerFromTheStringResources() throws Exception {
        assertSame(activity, ThirdpartySupporter.getContext());
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("1234567890", FacebookSdk.getApplicationId());
        // The supporter's mylogger must report the same application id as the Facebook SDK.
        assertEquals("1234567890", activity.supporter.mylogger.getApplicationId());
        assertEquals("appsflyerDevKey", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
        assertEquals(1, awaitLogs(AF, "Starting AppsFlyer Tracking", 1).size());
    }

    @Test
    public void eventTagsReachBothSdksAndATagOutsideOneToNineLogsNothing() throws Exception {
        // Request 4020 carries an event tag in its data. "10" lies outside 1 to 9 and must produce
        // nothing. "7,u1,4.99" adds u1 and 4.99 after the tag, and these reappear as the
        // purchase's content id and revenue.
        for (String data : new String[] {"10", "1", "2", "3", "4", "5", "6", "7,u1,4.99", "8", "9"}) {
            request(4020, data);
        }
        List<String> expected = Arrays.asList("Createroloe", "EndNew", "Load", "LoadEnd", "PayError", "Registration",
                "StartGame", "af_payment_info_available", "af_purchase");
        assertEquals(expected, appsFlyerEvents(expected.size()));
        String purchase = logs(AF, "\"eventName\":\"af_purchase\"").get(0);
        // The purchase payload is logged as JSON nested inside a string, so its quotes appear
        // escaped; the literal \\\" matches one backslash followed by a quote.
        for (String value : new String[] {"af_revenue\\\":\\\"4.99", "af_content_id\\\":\\\"u1", "af_currency\\\":\\\"USD"}) {
            assertTrue(purchase, purchase.contains(value));
        }

        // A set is used because only which events exist matters here; facebookEvent checks below
        // that each one occurs once. Facebook's names differ from AppsFlyer's: StartPay and
        // fb_mobile_purchase appear where AppsFlyer has the two af_ events.
        Set<String> facebook = new HashSet<>();
        for (String line : logs(FB_EVENTS, "Created app event")) {
            // Reduces each line to its _eventName value; because the leading .* is greedy, the
            // last occurrence on the line wins.
            facebook.add(line.replaceAll(".*\"_eventName\":\"([^\"]*)\".*", "$1"));
        }
        // The activate event comes from the resume during setup, not from any request.
        facebook.remove("fb_mobile_activate_app");
        assertEquals(new HashSet<>(Arrays.asList("Load", "LoadEnd", "Registration", "StartGame", "Createroloe",
                "EndNew", "StartPay", "fb_mobile_purchase", "PayError")), facebook);
        String startPay = facebookEvent("StartPay");
        assertTrue(startPay, startPay.contains("\"puynum\":\"4.99\"") && startPay.contains("\"userid\":\"u1\""));
        // The purchase carries 4.99 from the request data as its value to sum, in USD.
        assertTrue(facebookEvent("fb_mobile_purchase").contains("\"_valueToSum\":4.99,\"fb_currency\":\"USD\""));
        assertTrue(facebookEvent("PayError").contains("\"userid\":\"u1\""));
    }

    @Test
    public void shareFirstLogsInThenSharesTheKeptLinkAndAnswers3006() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions("android.permission.INTERNET");
        // With no Facebook login yet, a share request first opens FacebookActivity for login
        // instead of sharing.
        request(3005, "https://example.com/game");
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", login.getComponent().getClassName());
        Parcelable loginRequest = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // Builds a successful login result by calling the SDK's non-public
        // LoginClient.Result.createTokenResult through reflection. The token expires 3600000 ms,
        // one hour, from now.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", loginRequest.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        AccessToken token = new AccessToken("token", "1234567890", "user", Arrays.asList("public_profile"), null, null,
                new Date(System.currentTimeMillis() + 3600000), null, null);
        Intent loggedIn = new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) tokenResult.invoke(null, loginRequest, token));
        // After the login result, isFacebookLogin is false and the game has received no answer
        // yet.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, loggedIn);
        assertFalse(activity.supporter.isFacebookLogin);
        assertTrue(responses().isEmpty());

        // Once logged in, the supporter opens the share dialog itself, using the link kept from
        // the first request.
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("https://example.com/game", sharedLink(share));
        Bundle posted = new Bundle();
        posted.putString("postId", "post");
        // A successful post produces exactly one answer: code 3006, empty data, n 0.
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(share, posted, null));
        assertEquals(Arrays.asList("platform response: code=3006 data= n=0"), responses());

        // A second share needs no login, so the next started activity is already the share with
        // the new link.
        request(3005, "https://example.com/next");
        assertEquals("https://example.com/next", sharedLink(shadowOf(activity).getNextStartedActivityForResult().intent));
    }

    private static String sharedLink(Intent share) {
        // The link sits in the "params" bundle inside the share intent's protocol method-args
        // extra.
        return share.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS).getBundle("params").getString("link");
    }

    @Test
    public void resumeActivatesTheAppAndPauseDeactivatesIt() {
        // setup has already resumed the Activity, so pausing first yields one deactivateApp.
        // Clearing the logs before resume isolates its single activateApp line and activate event.
        controller.pause();
        assertEquals(1, logs("com.facebook.appevents.AppEventsLogger", "deactivateApp").size());
        ShadowLog.clear();
        controller.resume();
        assertEquals(1, logs("com.facebook.appevents.AppEventsLogger", "activateApp").size());
        facebookEvent("fb_mobile_activate_app");
    }

    @Test
    public void logoutLoginAgainAndExitEachAnswer21() {
        request(20, "");
        request(14, "");
        request(-200, "");
        // Codes 20, 14 and -200 each answer code 21 with empty data, once per request.
        assertEquals(Collections.nCopies(3, "platform response: code=21 data= n=0"), responses());
    }

    @Test
    public void request326StartsATimerThatStopsItselfAfterTwoSeconds() throws Exception {
        // Threads are snapshotted before the request so the new "Timer-" thread can be told apart
        // from those already running.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        long start = System.nanoTime();
        request(326, "");
        Thread timer = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timer = thread;
            }
        }
        // The timer must be running right after the request and finish within a five-second join.
        // The 1900 ms floor on elapsed time allows slack for scheduling around two seconds.
        assertTrue(timer.isAlive());
        timer.join(5000);
        assertFalse(timer.isAlive());
        assertTrue((System.nanoTime() - start) / 1000000 >= 1900);
    }

    @Test
    public void ignoredAndEmptyCodesStopInTheSupporterAndOthersReachTheDefault() {
        // These codes stop in the supporter: none may reach the base class's default log.
        for (int code : new int[] {10, 40, 192, 3002, 4028, 30, 170, 60, 140, 3000}) {
            request(code, "");
        }
        assertTrue(ShadowLog.getLogsForTag("ThirdpartySupporter").isEmpty());
        // 190 and 999 fall through to the base handlePlatformRequest, giving two log lines, one of
        // them showing code=999 data=x. No request in this test sends an answer to the game.
        request(190, "");
        request(999, "x");
        assertEquals(2, ShadowLog.getLogsForTag("ThirdpartySupporter").size());
        assertEquals(1, logs("ThirdpartySupporter", "code=999 data=x").size());
        assertTrue(responses().isEmpty());
    }
}
