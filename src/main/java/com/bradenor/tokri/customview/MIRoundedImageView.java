/*
 * Draws the drawable as a circle: it is rendered into a square bitmap sized to the shorter side of
 * the view, painted onto a circle through a shader, and centred in the view.
 */
package com.bradenor.tokri.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image cut to a circle, as wide as the smaller side of the view.
 */
public class MIRoundedImageView extends ImageView {

    public MIRoundedImageView(Context context) {
        super(context);
    }

    public MIRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ImageView's own drawing is skipped entirely, since super.onDraw is never called.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int size = Math.min(getWidth(), getHeight());
        if (drawable == null || size <= 0) {
            return;
        }
        // For a 200 by 100 view, size is 100, so the drawable is squeezed into a 100 by 100 bitmap
        // and a non-square image is stretched rather than cropped.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The drawable's bounds are saved and restored, so drawing here leaves its own bounds
        // unchanged.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For 200 by 100 the shift is (50, 0), and the circle of radius 50 is drawn at (50, 50)
        // from there.
        canvas.translate((getWidth() - size) / 2f, (getHeight() - size) / 2f);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
    }
}
