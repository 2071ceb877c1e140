/*
 * Callback for the free coins dialog when the user chooses a video.
 */
package com.quateren.logotest.interfaces;

public interface IOnFreeCoinsDialogListener {
    void onWatchVideo();
}
