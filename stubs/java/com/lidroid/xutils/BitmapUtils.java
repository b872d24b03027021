// Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils), which no registry serves: hands the image on to Glide.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    /** The view's current load, kept here: callers use the view's own tag for their data, as the library allows. */
    private static final Map<ImageView, Request> REQUESTS = new WeakHashMap<ImageView, Request>();
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void display(final ImageView view, String url) {
        Glide.with(context).load(url).into(new GlideDrawableImageViewTarget(view) {
            @Override
            public void setRequest(Request request) {
                REQUESTS.put(view, request);
            }

            @Override
            public Request getRequest() {
                return REQUESTS.get(view);
            }
        });
    }
}
