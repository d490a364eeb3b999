// Stand-in for the image cropper library's CropImageView, used by SetWallpaperActivity.
// setImageUriAsync decodes the image on a background thread and shows it on the main thread;
// getCroppedImage returns the part of the image inside the crop window, which here is the whole
// image (the stand-in has no crop handles).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private Uri imageUri;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Decodes the image at uri (file:// or anything the ContentResolver opens) off the main thread. */
    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        final Context context = getContext();
        Thread worker = new Thread(() -> {
            Bitmap decoded = null;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Bitmap result = decoded;
            mainHandler.post(() -> {
                if (uri.equals(imageUri)) {
                    bitmap = result;
                    setImageBitmap(result);
                }
            });
        }, "CropImageView-load");
        worker.setDaemon(true);
        worker.start();
    }

    /** The loaded image, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /** The image inside the crop window, or null when nothing is loaded. */
    public Bitmap getCroppedImage() {
        return bitmap == null ? null : Bitmap.createBitmap(bitmap);
    }
}
