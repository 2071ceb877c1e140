/*
 * Carries only the number of an unreleased level, and reports TYPE_SOON_LEVEL so a level list can
 * give it its own row.
 */
package com.quateren.logotest.type_obj;

import com.quateren.logotest.interfaces.ILevel;

/**
 * A level that is not out yet ("soon" row).
 */
public class SoonLevel implements ILevel {
    private int levelNum;


    public SoonLevel(int levelNum) {
        this.levelNum = levelNum;
    }

    public int getLevelNum() {
        return levelNum;
    }

    @Override
    public int getType() {
        return TYPE_SOON_LEVEL;
    }
}
