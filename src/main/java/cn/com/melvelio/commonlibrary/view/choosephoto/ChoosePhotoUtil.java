/*
 * Starts the camera app with an output Uri pointing at a new jpg in the cache's photos folder, and
 * remembers that file so the caller can read it when the result arrives. getPhotoFile is null
 * before the first doTakePhoto, and afterwards it names the latest file.
 */
package cn.com.melvelio.commonlibrary.view.choosephoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Asks the camera for a photo written to a file of ours; the result comes back with request code
 * 3022.
 */
public class ChoosePhotoUtil {
    public static final int REQUEST_TAKE_PHOTO = 3022;
    private Context mContext;
    private File photoFile;

    public ChoosePhotoUtil(Context context) {
        mContext = context;
    }

    public void doTakePhoto() {
        File dir = new File(mContext.getCacheDir(), "photos");
        dir.mkdirs();
        photoFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".fileprovider", so a FileProvider with that
        // authority and a path covering the cache photos folder must be declared, or this call
        // throws.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public File getPhotoFile() {
        return photoFile;
    }
}
