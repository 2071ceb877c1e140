/*
 * Snapshot of an opened level: its number, solved logos and total logos, all fixed at
 * construction. Completion state and percent are derived from these two counts, and getType
 * reports TYPE_OPEN_LEVEL.
 */
package com.quateren.logotest.type_obj;

import com.quateren.logotest.interfaces.ILevel;

public class OpenLevel implements ILevel {
    private int levelNum;
    private int logosSolved;
    private int logosCount;


    public OpenLevel(int levelNum, int logosSolved, int logosCount) {
        this.levelNum = levelNum;
        this.logosSolved = logosSolved;
        this.logosCount = logosCount;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public int getLogosSolved() {
        return logosSolved;
    }

    public int getLogosCount() {
        return logosCount;
    }

    public boolean isLevelCompleted() {
        return logosCount == logosSolved;
    }

    public float getCompletionPercent() {
        // Float division keeps the fraction, so 3 of 4 solved gives 75.0; a logosCount of zero
        // yields NaN or Infinity, with no exception.
        return ((float)logosSolved / (float)logosCount) * 100;
    }

    @Override
    public int getType() {
        return TYPE_OPEN_LEVEL;
    }
}
