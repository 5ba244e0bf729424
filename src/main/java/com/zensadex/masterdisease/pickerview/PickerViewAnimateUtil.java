/*
 * Maps a gravity value to an enter or exit animation resource, and returns -1 for any gravity that
 * has no animation.
 */
package com.zensadex.masterdisease.pickerview;

import android.view.Gravity;

import com.zensadex.masterdisease.R;

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * 获取Dialog 动画
     *
     * @param gravity offset
     * @param isInAnimation true加载dialog中的动画
     * @return resourceID  动画id
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Only Gravity.BOTTOM matches. For example, Gravity.TOP falls through to INVALID, so
        // callers must check for -1.
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom
                        : R.anim.slide_out_bottom;
        }
        return INVALID;
    }
}
