/* Stand-in for KJFrame's AnnotateUtil (not served on Maven Central): sets each @BindView field from
 * findViewById, and with click = true makes the owner the view's click listener. */
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

public class AnnotateUtil {

    public static void initBindView(Object currentClass, View sourceView) {
        for (Field field : currentClass.getClass().getDeclaredFields()) {
            BindView bindView = field.getAnnotation(BindView.class);
            if (bindView == null) {
                continue;
            }
            View view = sourceView.findViewById(bindView.id());
            try {
                field.setAccessible(true);
                field.set(currentClass, view);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            if (bindView.click() && view != null) {
                view.setOnClickListener((View.OnClickListener) currentClass);
            }
        }
    }

    public static void initBindView(Activity activity) {
        initBindView(activity, activity.getWindow().getDecorView());
    }
}
