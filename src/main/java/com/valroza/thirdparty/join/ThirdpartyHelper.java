package com.valroza.thirdparty.join;

/**
 * The game's helper, handed to the supporter when it is created.
 */
public class ThirdpartyHelper {
}
