/*
 * Describes a locked level by a fixed level number and a changeable count of logos needed to open
 * it. It identifies itself to ILevel callers by returning TYPE_LOCK_LEVEL from getType.
 */
package com.quateren.logotest.type_obj;

import com.quateren.logotest.interfaces.ILevel;

public class LockLevel implements ILevel {
    private int levelNum;
    private int logosToOpenLevel;


    public LockLevel(int levelNum, int logosToOpenLevel) {
        this.levelNum = levelNum;
        this.logosToOpenLevel = logosToOpenLevel;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public int getLogosToOpenLevel() {
        return logosToOpenLevel;
    }

    public void setLogosToOpenLevel(int logosToOpenLevel) {
        this.logosToOpenLevel = logosToOpenLevel;
    }

    @Override
    public int getType() {
        return TYPE_LOCK_LEVEL;
    }
}
