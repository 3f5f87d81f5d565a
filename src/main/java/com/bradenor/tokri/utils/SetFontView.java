/*
 * Applies typefaces from the app's asset fonts folder to text views, using the assets of the
 * Context given at construction. Each call loads the font file again with
 * Typeface.createFromAsset, so the asset path must exist in the packaged assets or the load fails.
 */
package com.bradenor.tokri.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;

public class SetFontView {
    /**
     * Supplies getAssets() for every font load and is kept for the life of this object.
     */
    Context activity;
    public SetFontView(Context activity) {
        this.activity = activity;
    }

    public void setHeveticaLight(TextView _textView){
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/HalvettLight.TTF");
        _textView.setTypeface(face);
    }
    public void setRobotoRegular(TextView _textView){
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto_Regular.ttf");
        _textView.setTypeface(face);
    }
    public void setRobotoLight(TextView _textView){
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto_Light.ttf");
        _textView.setTypeface(face);
    }
    public void setHeveticaThinEditText(EditText _editText) {
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/HalvettThin.TTF");
        _editText.setTypeface(face);
    }
    public void setHeveticaLightEditText(EditText _editText) {
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/HalvettLight.TTF");
        _editText.setTypeface(face);
    }
    /**
     * Loads fonts/HalvettLight.TTF, the same file as setHeveticaLight.
     */
    public void setRobotoThin(TextView _textView){
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/HalvettLight.TTF");
        _textView.setTypeface(face);
    }
}
