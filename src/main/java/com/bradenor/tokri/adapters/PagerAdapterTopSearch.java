/*
 * Extends the banner pager so that tapping a page opens a dialog with a second image from a
 * parallel array. correspondingImages[i] belongs to images[i], so it needs at least as many
 * entries.
 */
package com.bradenor.tokri.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pages through the top banners. Tapping a banner shows its corresponding image.
 */
public class PagerAdapterTopSearch extends PagerAdapter {

    String[] correspondingImages;

    public PagerAdapterTopSearch(Context context, String[] images, String[] correspondingImages) {
        super(context, images);
        this.correspondingImages = correspondingImages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The parent returns the inflated page view, so the click listener can be set on it
        // directly.
        View page = (View) super.instantiateItem(container, position);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty entry makes that banner do nothing on tap.
                if (correspondingImages[position] == null || correspondingImages[position].isEmpty())
                    return;
                // A new dialog and ImageView are built on every tap, using the same display
                // options as the banners.
                Dialog dialog = new Dialog(context);
                ImageView image = new ImageView(context);
                ImageLoader.getInstance().displayImage(correspondingImages[position], image, imageOptions);
                dialog.setContentView(image);
                dialog.show();
            }
        });
        return page;
    }
}
