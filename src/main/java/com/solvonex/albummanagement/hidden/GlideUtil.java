/*
 * Loads a drawable resource id or a URL string into an ImageView through Glide, and returns
 * without doing anything when a required argument is null.
 */
package com.solvonex.albummanagement.hidden;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Helper for showing images through Glide library
 */

public class GlideUtil {

    public static void loadImage(Context context , int resource , ImageView imageView){
        if(context == null || imageView == null) return;

        // The application context ties the request to the app's lifecycle rather than to an
        // activity or fragment.
        Glide.with(context.getApplicationContext())
                .load(resource)
                .into(imageView);
    }

    public static void loadImage(Context context , String url , ImageView imageView){
        if(context == null || imageView == null || url == null) return;

        Glide.with(context.getApplicationContext())
                .load(url)
                .into(imageView);
    }

}
