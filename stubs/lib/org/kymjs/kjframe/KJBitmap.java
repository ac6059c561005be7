/* Stand-in for KJFrame's KJBitmap (not served on Maven Central): shows the loading image, reads the
 * picture from a local path or a URL on a worker thread, then shows it or the error image. */
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class KJBitmap {

    public void displayLoadAndErrorBitmap(final ImageView imageView, final String url, int loadRes, final int errorRes) {
        imageView.setImageResource(loadRes);
        if (url == null || url.equals("")) {
            imageView.setImageResource(errorRes);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call reads the picture again, at full size, on a new thread with no cache, whereas
        // KJFrame's KJBitmap keeps memory and disk caches.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (new File(url).exists()) {
                        bitmap = BitmapFactory.decodeFile(url);
                    } else {
                        InputStream in = new URL(url).openStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    public void run() {
                        if (result != null) {
                            imageView.setImageBitmap(result);
                        } else {
                            imageView.setImageResource(errorRes);
                        }
                    }
                });
            }
        }.start();
    }
}
