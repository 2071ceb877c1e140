package com.quateren.logotest.interfaces;

public interface ILogoSolvedListener {
    /**
     * Receives the level of the logo that was just solved.
     */
    void onLogoSolved(int levelNumber);
}
