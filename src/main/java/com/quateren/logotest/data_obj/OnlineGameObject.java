/*
 * Serializable wrapper around a list of AppLogo entries; getLogos returns the live list, not a
 * copy.
 */
package com.quateren.logotest.data_obj;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineGameObject implements Serializable {

    private ArrayList<AppLogo> logos = new ArrayList<>();

    public ArrayList<AppLogo> getLogos() {
        return logos;
    }

    public void setLogos(ArrayList<AppLogo> logos) {
        this.logos = logos;
    }
}
