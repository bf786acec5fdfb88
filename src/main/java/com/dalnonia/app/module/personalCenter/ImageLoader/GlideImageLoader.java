/*
 * Adapts Glide to the image picker's ImageLoader interface: both display methods turn a local file
 * path into a file Uri and load it into the ImageView with one options object built once per
 * instance. That object shows the same default drawable on error, on a null source and while
 * loading, and caches images on disk with the ALL strategy.
 */
package com.dalnonia.app.module.personalCenter.ImageLoader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;
import com.dalnonia.app.R;

import java.io.File;
import java.io.Serializable;

public class GlideImageLoader implements ImageLoader {
    private GlideRequestOptions myOptions = new GlideRequestOptions();
    {
        myOptions.error(R.drawable.ic_default_image);
        myOptions.fallback(R.drawable.ic_default_image);
        myOptions.placeholder(R.drawable.ic_default_image);
        myOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
    }
    public class GlideRequestOptions extends RequestOptions implements Serializable {
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Width and height are not passed to Glide, so the size follows the target ImageView.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path))).apply(myOptions).into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(Uri.fromFile(new File(path))).apply(myOptions).into(imageView);

    }

    @Override
    public void clearMemoryCache() {

    }
}
