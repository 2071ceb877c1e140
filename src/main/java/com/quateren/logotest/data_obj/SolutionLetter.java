package com.quateren.logotest.data_obj;

import com.quateren.logotest.textviews.AutoResizeTextView;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.MyUtils;

/**
 * One letter slot of a solution, pairing its view with its character and where it came from.
 */
public class SolutionLetter {
    // The view itself
    private AutoResizeTextView textView;

    // True when this letter is a separator or an apostrophe
    private boolean isStatic;

    // The char. if solution letter is ' or separator, it will be static
    private char valueChar;

    public SolutionLetter(AutoResizeTextView textView, char valueChar) {
        this.textView = textView;
        this.valueChar = valueChar;
        // Separators and apostrophes are static
        if (MyUtils.isSeparator(valueChar) || valueChar == Consts.APOSTROPHE) {
            this.isStatic = true;
        } else {
            this.isStatic = false;
        }
    }

    public char getValueChar() {
        return valueChar;
    }

    /**
     * Does not recompute isStatic, so a new separator or apostrophe leaves the old flag unless
     * setStatic is called.
     */
    public void setValueChar(char valueChar) {
        this.valueChar = valueChar;
    }

    // Position of the related random letter this letter came from, -1 if none
    private int cameFromRandomViewPos = -1;

    public int getCameFromRandomViewPos() {
        return cameFromRandomViewPos;
    }

    public void setCameFromRandomViewPos(int cameFromRandomViewPos) {
        this.cameFromRandomViewPos = cameFromRandomViewPos;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public void setStatic(boolean aStatic) {
        isStatic = aStatic;
    }

    public AutoResizeTextView getTextView() {
        return textView;
    }

    public void setTextView(AutoResizeTextView textView) {
        this.textView = textView;
    }
}
