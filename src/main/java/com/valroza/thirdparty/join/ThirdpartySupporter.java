/*
 * Base class for platform supporters. create stores the context in a static field shared by every
 * instance and keeps the response callback. handlePlatformResponse forwards answers to that
 * callback, and handlePlatformRequest only logs requests that no subclass handled. The lifecycle
 * methods do nothing here and are meant to be overridden. create must run before
 * handlePlatformResponse, or response is null.
 */
package com.valroza.thirdparty.join;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Base of the platform supporters: takes the game's requests and hands answers back through the
 * ThirdpartyResponse given to create. Subclasses handle the request codes of their platform.
 */
public abstract class ThirdpartySupporter {

    private static final String TAG = "ThirdpartySupporter";
    /**
     * Static, so getContext returns the context from the most recent create across all supporters,
     * and null before any create.
     */
    private static Context sContext;
    private ThirdpartyResponse response;

    public static Context getContext() {
        return sContext;
    }

    public void create(Context context, ThirdpartyResponse response, ThirdpartyHandler handler, ThirdpartyHelper helper,
                       String[] data) {
        sContext = context;
        this.response = response;
    }

    public void handlePlatformRequest(int type, int code, String data) {
        // Tagged ThirdpartySupporter; the tests count these lines to tell which request codes fell
        // through to this default.
        Log.d(TAG, "unhandled platform request: type=" + type + " code=" + code + " data=" + data);
    }

    public void handlePlatformResponse(int code, String data, int n) {
        response.handlePlatformResponse(code, data, n);
    }

    public void start() {
    }

    public void stop() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
    }
}
