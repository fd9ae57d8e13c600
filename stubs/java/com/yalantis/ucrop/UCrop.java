/* Stand-in for the uCrop library: start() opens UCropActivity for the request code with the source, destination, ratio and size. */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
    private final Intent request = new Intent();

    public static UCrop of(Uri source, Uri destination) {
        UCrop crop = new UCrop();
        crop.request.putExtra("source", source).putExtra("destination", destination);
        return crop;
    }

    public UCrop withAspectRatio(float x, float y) {
        request.putExtra("ratio_x", x).putExtra("ratio_y", y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        request.putExtra("max_width", width).putExtra("max_height", height);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(request).setClass(activity, UCropActivity.class), requestCode);
    }
}
