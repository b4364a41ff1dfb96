/*
 * Callback through which a supporter passes each answer's code, data and number back.
 */
package com.valroza.thirdparty.join;

/**
 * Carries the supporter's answers back to the game.
 */
public interface ThirdpartyResponse {

    void handlePlatformResponse(int code, String data, int n);
}
