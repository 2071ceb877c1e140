/*
 * Holds one scoring constant, WIN_ONE_OPPONENT_POINTS, a long equal to 10.
 */
package com.quateren.logotest.utils;

public class FastgameMultiplayerUtils {

    public static final long WIN_ONE_OPPONENT_POINTS = 10;
}
