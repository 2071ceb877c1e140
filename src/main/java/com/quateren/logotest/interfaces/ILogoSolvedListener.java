package com.quateren.logotest.interfaces;

public interface ILogoSolvedListener {
    /**
     * Receives rowsSolved as the caller supplies it.
     */
    void onLogoSolved(int rowsSolved);
}
