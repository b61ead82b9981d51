/*
 * Loads an image URL into an ImageView with Glide, center-cropped, with rounded corners given in
 * dp.
 */
package com.obdelin.timetab.utils.baserecycler;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    /** Loads url into imageView, center-cropped with corners rounded by radiusDp. */
    public static void loadRoundCenterImage(ImageView imageView, int radiusDp, String url) {
        // Converts dp to pixels: 8 dp at density 2.75 gives 22 px. The minimum of 1 is there
        // because RoundedCorners rejects a radius of 0 or less.
        int radiusPx = Math.max(1, Math.round(radiusDp * imageView.getResources().getDisplayMetrics().density));
        // CenterCrop runs first, so the corners are rounded on the cropped bitmap that fills the
        // view.
        Glide.with(imageView)
                .load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radiusPx)))
                .into(imageView);
    }
}
