/*
 * Text view that sets one of four Roboto asset fonts chosen by an integer, which is read from the
 * robotoFontType XML attribute or passed to setCustomFont. The two constructors that take
 * attributes read it after super, while the one-argument constructor leaves the default typeface.
 * Fonts go through a nested cache keyed by asset path, separate from the one in
 * RobotoRegularEditText.
 */
package com.obrilio.spades.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrilio.spades.R;

import java.util.Hashtable;

public class RobotoTextView extends AppCompatTextView {

    public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFontFromAttributeSet(context, attrs);
    }

    private static final String pathM = "fonts/Roboto-Medium.ttf";
    private static final String pathR = "fonts/Roboto-Regular.ttf";
    private static final String pathB = "fonts/Roboto-Bold.ttf";
    private static final String pathL = "fonts/Roboto-Light.ttf";

    private String getFontFromId(int id){
        switch (id){
            case 0:
                //medium
                return pathM;
            case 1:
                //regular
                return pathR;
            case 3:
                //bold
                return pathB;
            // Value 2 and every unlisted value, negatives included, fall through here.
            default:
                //light
                return pathL;
        }
    }

    private void setFontFromAttributeSet(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
        if(a.length() > 0) {
            int type = -1;
            // Only attributes actually set are visited; if the font type appears its value is
            // kept, and -1 marks it as absent so the inherited typeface stays.
            for(int i = 0; i < a.length(); ++i) {
                int attr = a.getIndex(i);
                // the font type attribute is at index 0 of the styleable
                if(attr == R.styleable.RobotoTextView_robotoFontType) {
                    type = a.getInt(attr, -1);
                }
            }
            if(type != -1){
                setCustomFont(type);
            }
        }
        // The TypedArray must be recycled once read so the framework can reuse it.
        a.recycle();
    }

    public void setCustomFont(int type) {
        String font = getFontFromId(type);
        // Typefaces.get returns null when the asset cannot be loaded, and that null is passed
        // straight to setTypeface.
        setTypeface(Typefaces.get(getContext(),font));
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFontFromAttributeSet(context, attrs);
    }

    public RobotoTextView(Context context) {
        super(context);
    }

    public static class Typefaces {
        private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

        public static Typeface get(Context c, String assetPath) {
            synchronized (cache) {
                if (!cache.containsKey(assetPath)) {
                    try {
                        Typeface t = Typeface.createFromAsset(c.getAssets(),
                                assetPath);
                        cache.put(assetPath, t);
                    } catch (Exception e) {
                        return null;
                    }
                }
                return cache.get(assetPath);
            }
        }
    }
}
