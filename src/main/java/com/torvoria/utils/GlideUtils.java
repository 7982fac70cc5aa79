/*
 * Static wrappers over Glide's request chain. Each starts a request tied to the given context,
 * loads a string url or a GlideUrl, optionally sets a placeholder and then targets the ImageView.
 * The progress variants get a new spinning drawable from createProgressDrawable on every call, so
 * no drawable is shared between views.
 */
package com.torvoria.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

/**
 * Loads remote images into ImageViews with Glide.
 */
public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, @DrawableRes int placeholder, ImageView imageView) {
        // The placeholder argument is a drawable resource id.
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }

    /**
     * Shows a spinning progress drawable in the view until the image arrives.
     */
    public static void loadImageWithProgress(Context context, GlideUrl url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(createProgressDrawable(context)).into(imageView);
    }

    public static void loadImageWithProgress(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(createProgressDrawable(context)).into(imageView);
    }

    /**
     * The stroke width and the radius are in pixels. start() must run here, otherwise the drawable
     * is shown standing still while the image loads.
     */
    private static CircularProgressDrawable createProgressDrawable(Context context) {
        CircularProgressDrawable progress = new CircularProgressDrawable(context);
        progress.setStrokeWidth(5f);
        progress.setCenterRadius(30f);
        progress.start();
        return progress;
    }
}
