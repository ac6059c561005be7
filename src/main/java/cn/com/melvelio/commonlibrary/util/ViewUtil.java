/*
 * View helpers: trimmed text from a TextView, hiding and showing the soft keyboard, and a shared
 * touch listener that tints pressed ImageViews. The listener keeps no state of its own, so one
 * instance can serve many views.
 */
package cn.com.melvelio.commonlibrary.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewUtil {

    public static String getViewText(TextView textView) {
        return textView.getText().toString().trim();
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the view's window, so the view should be attached. Flag 0 adds no
        // conditions on hiding.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Posts to the view's thread, so it may be called from any thread.
     */
    public static void showKeyboard(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                // Focus is requested first because the input method shows only for the focused
                // view.
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
            }
        });
    }

    /**
     * Darkens an image while it is pressed.
     */
    public static final View.OnTouchListener VIEW_TOUCH_DARK = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v instanceof ImageView) {
                // On ACTION_DOWN, a black layer at alpha 80 of 255 is drawn over the image's own
                // pixels only (SRC_ATOP). UP or CANCEL clears it, so an aborted press does not
                // leave the image dark.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageView) v).setColorFilter(Color.argb(80, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    ((ImageView) v).clearColorFilter();
                }
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        }
    };
}
