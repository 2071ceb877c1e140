/*
 * String key constants, each equal to its own lowercase name, kept in one class so every caller
 * uses the same spelling.
 */
package com.quateren.logotest.utils;

public class FirebaseConsts {

    public static final String GENERAL = "general";
    public static final String VERSION = "version";
    public static final String LEVELS = "levels";
    public static final String USERS = "users";
    public static final String SPEED_GAME_USERS = "speed_game_users";
}
