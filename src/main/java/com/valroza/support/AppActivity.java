/*
 * Hosts the game on Android and owns one ValroZaSupportXiaoMiSDK supporter. onCreate builds the
 * supporter and passes it this Activity as its context, plus a response callback that only logs
 * each answer. Every later lifecycle callback and activity result then goes to that same
 * supporter. The supporter must exist before any other callback runs, because each of them
 * dereferences the field. Start and resume forward after the framework's super call, while pause,
 * stop and destroy forward before it, so the supporter never runs outside the Activity's active
 * span.
 */
package com.valroza.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valroza.support.valroza.ValroZaSupportXiaoMiSDK;
import com.valroza.thirdparty.join.ThirdpartyHandler;
import com.valroza.thirdparty.join.ThirdpartyHelper;
import com.valroza.thirdparty.join.ThirdpartyResponse;

/**
 * The app's start: creates the supporter, which the game's side drives through its public
 * handlePlatformRequest, and forwards the Activity's lifecycle to it.
 */
public class AppActivity extends Activity {

    private static final String TAG = "AppActivity";
    /**
     * Public so the game's side and the tests can call handlePlatformRequest directly; it is null
     * until onCreate runs.
     */
    public ValroZaSupportXiaoMiSDK supporter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supporter = new ValroZaSupportXiaoMiSDK();
        // Answers surface only as this log line, tagged AppActivity and starting with "platform
        // response"; the tests read them back from the log. The handler and helper are new empty
        // objects and the data array is empty.
        supporter.create(this, new ThirdpartyResponse() {
            @Override
            public void handlePlatformResponse(int code, String data, int n) {
                // The game's side reads the answers from here.
                Log.d(TAG, "platform response: code=" + code + " data=" + data + " n=" + n);
            }
        }, new ThirdpartyHandler(), new ThirdpartyHelper(), new String[0]);
    }

    @Override
    protected void onStart() {
        super.onStart();
        supporter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        supporter.resume();
    }

    @Override
    protected void onPause() {
        supporter.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        supporter.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        supporter.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tests finish their login and share flows by delivering results that arrive through
        // this call.
        supporter.activityResult(requestCode, resultCode, data);
    }
}
