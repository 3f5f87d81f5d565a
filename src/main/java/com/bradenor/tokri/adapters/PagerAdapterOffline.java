/*
 * Supplies a ViewPager with pages built from a fixed array of drawable resource ids, one page per
 * id. Each page inflates a layout holding an ImageView, decodes its image at reduced size and adds
 * the page to the container; destroyItem removes it again. The page object handed back to the
 * pager is the inflated layout itself. Both isViewFromObject and destroyItem cast it to
 * LinearLayout, so that layout's root must be a LinearLayout.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bradenor.tokri.R;
import com.bradenor.tokri.utils.Utilities;

public class PagerAdapterOffline extends PagerAdapter {


    int[] images;
    LayoutInflater inflater;
    Activity activity;
    DisplayImageOptions imageOptions;

    public PagerAdapterOffline(Activity activity, int[] Images) {
        this.images = Images;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        imageOptions= Utilities.initImageLoader();
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View myImageLayout = inflater.inflate(R.layout.layout_pager_adapter, null);
        ImageView myImage = (ImageView) myImageLayout.findViewById(R.id.imageView);
        // A sample size of 2 halves both sides, so a 1200 by 800 image decodes to 600 by 400, a
        // quarter of the pixels.
        myImage.setImageDrawable(subSampleImage(images[position],2));

        container.addView(myImageLayout);

        return myImageLayout;
    }

    // Decodes the drawable resource downscaled by the given sample size
    private Drawable subSampleImage(int of2,int powerOf2)
    {
        Resources res= activity.getResources();

        BitmapFactory.Options options=new BitmapFactory.Options();
        // False makes the call return a full bitmap, not just its dimensions.
        options.inJustDecodeBounds=false;
        // BitmapFactory treats the sample size as a power of two and rounds other values down.
        options.inSampleSize=powerOf2;

        Bitmap bmp=BitmapFactory.decodeResource(res,of2,options);
        BitmapDrawable bmpDrawable=new BitmapDrawable(res,bmp);
        return bmpDrawable;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((LinearLayout) object);

    }

}
