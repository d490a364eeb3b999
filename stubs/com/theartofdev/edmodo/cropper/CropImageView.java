// Stand-in for the Android-Image-Cropper library's CropImageView, used by SetWallpaperActivity.
// setImageUriAsync decodes the image on a background thread and shows it on the main thread;
// getCroppedImage returns the loaded bitmap cut to the crop window (the whole image by default).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;

public class CropImageView extends ImageView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private Rect cropRect;
    private Uri imageUri;
    private Exception loadError;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Decodes uri (file path, file:// or anything the ContentResolver opens) off the main thread. */
    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        if (uri == null) {
            showBitmap(null, null);
            return;
        }
        final Context context = getContext();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                Exception error = null;
                try (InputStream in = open(context, uri)) {
                    decoded = BitmapFactory.decodeStream(in);
                    if (decoded == null) {
                        error = new IllegalArgumentException("Not an image: " + uri);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = decoded;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(imageUri)) {
                            showBitmap(result, failure);
                        }
                    }
                });
            }
        }, "CropImageView-load");
        worker.setDaemon(true);
        worker.start();
    }

    private static InputStream open(Context context, Uri uri) throws Exception {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    private void showBitmap(Bitmap b, Exception error) {
        bitmap = b;
        loadError = error;
        cropRect = null;
        setImageBitmap(b);
    }

    /** The loaded image, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Why the last load failed, or null. */
    public Exception getLoadError() {
        return loadError;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /** Sets the crop window in image pixels (clipped to the image); null means the whole image. */
    public void setCropRect(Rect rect) {
        cropRect = rect == null ? null : new Rect(rect);
    }

    /** The crop window in image pixels, or null when nothing is loaded. */
    public Rect getCropRect() {
        if (bitmap == null) {
            return null;
        }
        Rect whole = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (cropRect == null) {
            return whole;
        }
        Rect r = new Rect(cropRect);
        if (!r.intersect(whole)) {
            return whole;
        }
        return r;
    }

    /** The loaded image cut to the crop window, or null when nothing is loaded. */
    public Bitmap getCroppedImage() {
        Rect r = getCropRect();
        if (r == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }
}
