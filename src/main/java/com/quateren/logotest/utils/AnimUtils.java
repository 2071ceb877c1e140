/*
 * Loads the remove_ads_anim resource and attaches it to the given view. Any failure, such as a
 * missing resource, is logged through Logger instead of being thrown to the caller.
 */
package com.quateren.logotest.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quateren.logotest.R;

public class AnimUtils {
    //############### Methods ###############
    //############### Public ###############

    public static void removeAdsAnim (View view) {
        try {
            Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.remove_ads_anim);
            // setAnimation only schedules the animation; startAnimation would play it at once.
            view.setAnimation(anim);
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

}
