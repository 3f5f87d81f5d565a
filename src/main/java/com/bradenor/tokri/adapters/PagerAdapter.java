/*
 * Feeds a ViewPager one page per image URL. Each page is inflated, its image is requested from the
 * shared ImageLoader with banner display options, and the page view itself serves as the page's
 * key. The fields are package-private so that PagerAdapterTopSearch can reuse the context and
 * options.
 */
package com.bradenor.tokri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradenor.tokri.R;
import com.bradenor.tokri.utils.Utilities;

/**
 * Pages through banner images loaded from their URLs.
 */
public class PagerAdapter extends android.support.v4.view.PagerAdapter {

    String[] images;
    LayoutInflater inflater;
    Context context;
    DisplayImageOptions imageOptions;

    public PagerAdapter(Context context, String[] images) {
        this.images = images;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageOptions = Utilities.initBannerImageLoader();
    }

    @Override
    public int getCount() {
        // images must not be null; its length fixes the page count.
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, so this identity check pairs them; the layout root
        // must be a LinearLayout for the cast.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and then added to the container by hand, as a ViewPager page
        // must be added here.
        View myImageLayout = inflater.inflate(R.layout.layout_pager_adapter, null);
        ImageView myImage = (ImageView) myImageLayout.findViewById(R.id.imageView);
        // Loading is asynchronous, so the image appears when ImageLoader finishes.
        ImageLoader.getInstance().displayImage(images[position], myImage, imageOptions);
        container.addView(myImageLayout);
        return myImageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added in instantiateItem; without this, pages that leave the window
        // would stay in the container.
        container.removeView((LinearLayout) object);
    }
}
