/*
 * Builds four 300 ms slide animations, two entering and two leaving, one pair for each side, and
 * hands them out through getters. initShowAnimation must run first, because until then each getter
 * returns null.
 */
package cn.com.melvelio.commonlibrary.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a view in or out on the left or the right.
 */
public class AnimationUtil {
    private TranslateAnimation lShowAction, lHiddenAction, rShowAction, rHiddenAction;

    /**
     * Offsets are fractions of the view's own width, so -1 is one full width to the left and 1 is
     * one full width to the right, while Y stays at 0.
     */
    private static TranslateAnimation slide(float fromX, float toX) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        return animation;
    }

    public void initShowAnimation() {
        lShowAction = slide(-1, 0);
        lHiddenAction = slide(0, -1);
        rShowAction = slide(1, 0);
        rHiddenAction = slide(0, 1);
    }

    public TranslateAnimation getlShowAction() {
        return lShowAction;
    }

    public TranslateAnimation getlHiddenAction() {
        return lHiddenAction;
    }

    public TranslateAnimation getrShowAction() {
        return rShowAction;
    }

    public TranslateAnimation getrHiddenAction() {
        return rHiddenAction;
    }
}
