/*
 * Holds only a level's logos; getmLogos returns the list as stored, which is null until filled.
 */
package com.quateren.logotest.services;

import java.util.List;

/**
 * One level of general/levels on the server; its place in the list is its number.
 */
public class mLevel {
    private List<mLogo> mLogos;

    public List<mLogo> getmLogos() {
        return mLogos;
    }
}
