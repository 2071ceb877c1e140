/*
 * Holds the best fast-game count for display; getType returns ILevel's TYPE_FAST_GAME_OPEN, which
 * tells this row apart from other ILevel rows.
 */
package com.quateren.logotest.type_obj;

import com.quateren.logotest.interfaces.ILevel;

/**
 * The open fast-game row; record is the player's best fast-game count.
 */
public class FastGameOpen implements ILevel {
    private int record;


    public FastGameOpen(int record) {
        this.record = record;
    }

    public int getRecord() {
        return record;
    }

    @Override
    public int getType() {
        return TYPE_FAST_GAME_OPEN;
    }
}
