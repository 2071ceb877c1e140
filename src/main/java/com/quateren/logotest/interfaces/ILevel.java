/*
 * Level entries report, through getType, one of these open, locked, coming-soon or fast-game
 * kinds.
 */
package com.quateren.logotest.interfaces;

public interface ILevel {
    int getType();

    int TYPE_OPEN_LEVEL = 0;
    int TYPE_LOCK_LEVEL = 1;
    int TYPE_SOON_LEVEL = 2;
    int TYPE_FAST_GAME_OPEN = 3;
    int TYPE_FAST_GAME_LOCK = 4;
}
