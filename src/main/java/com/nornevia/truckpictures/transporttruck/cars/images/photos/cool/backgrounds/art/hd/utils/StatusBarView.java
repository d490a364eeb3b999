/*
 * A view whose height equals the status bar height, for use as a spacer under a translucent status
 * bar. It asks for a fullscreen layout so it receives window insets, takes the top inset as its
 * height, and uses that height when measured.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

public class StatusBarView extends View {

/**
 * Top system-window inset in pixels; it stays 0 until insets arrive, and always on versions before
 * Lollipop.
 */
private int height;

public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Requesting a layout behind the status bar makes the system pass this view the insets it
        // measures itself from.
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        }

@Override
public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        height = insets.getSystemWindowInsetTop();
        // Consumed so the same insets are not applied again further down the view tree.
        insets = insets.consumeSystemWindowInsets();
        }
        return insets;
        }

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the parent's width and the stored inset as height, whatever height the parent
        // offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
        }
