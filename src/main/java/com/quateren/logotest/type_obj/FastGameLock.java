package com.quateren.logotest.type_obj;

import com.quateren.logotest.interfaces.ILevel;

/**
 * Type code 4; the shown ILevel kinds use 0, 1 and 4, so each code maps to one class.
 */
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
        return 4;
    }
}
