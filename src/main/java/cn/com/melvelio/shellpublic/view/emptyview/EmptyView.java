/*
 * Placeholder for an empty list built from view_empty: image and text resource ids, plus, in the
 * longer constructor, a button label and click listener.
 */
package cn.com.melvelio.shellpublic.view.emptyview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.swyc.wzjianzhi.R;

/**
 * An image and a text for an empty list, with an optional button (nextBtn).
 */
public class EmptyView extends LinearLayout {

    public EmptyView(Context context, int image, int text) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_empty, this);
        ((ImageView) findViewById(R.id.emptyIv)).setImageResource(image);
        ((TextView) findViewById(R.id.emptyTv)).setText(text);
    }

    public EmptyView(Context context, int image, int text, int buttonText, View.OnClickListener listener) {
        this(context, image, text);
        // Runs after the shorter constructor has inflated the layout, so nextBtn exists. Only this
        // constructor shows it; the other leaves the layout's own visibility.
        Button nextBtn = (Button) findViewById(R.id.nextBtn);
        nextBtn.setVisibility(VISIBLE);
        nextBtn.setText(buttonText);
        nextBtn.setOnClickListener(listener);
    }
}
