/*
 * Inflates view_error and wires its reload button to the given listener; note the listener comes
 * before the context.
 */
package cn.com.melvelio.shellpublic.view.emptyview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.swyc.wzjianzhi.R;

/**
 * A failed load, with a reload button (reloadBtn).
 */
public class ErrorView extends LinearLayout {

    public ErrorView(View.OnClickListener listener, Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_error, this);
        findViewById(R.id.reloadBtn).setOnClickListener(listener);
    }
}
