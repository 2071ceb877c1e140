/*
 * Holds one changeable count, the logos needed to open a fast-game lock, and reports itself
 * through ILevel.getType as TYPE_FAST_GAME_LOCK.
 */
package com.quateren.logotest.type_obj;

import com.quateren.logotest.interfaces.ILevel;

public class FastGameLock  implements ILevel{
    private int logosToOpenLevel;


    public FastGameLock(int logosToOpenLevel) {
        this.logosToOpenLevel = logosToOpenLevel;
    }

    public int getLogosToOpenLevel() {
        return logosToOpenLevel;
    }

    public void setLogosToOpenLevel(int logosToOpenLevel) {
        this.logosToOpenLevel = logosToOpenLevel;
    }

    @Override
    public int getType() {
        return TYPE_FAST_GAME_LOCK;
    }
}
