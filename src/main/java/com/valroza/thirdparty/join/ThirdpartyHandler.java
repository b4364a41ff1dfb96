package com.valroza.thirdparty.join;

/**
 * The game's handler, handed to the supporter when it is created.
 */
public class ThirdpartyHandler {
}
