/*
 * Edit text that switches to the Roboto Regular asset font on construction, keeping a bold or
 * italic style already set. Every constructor calls init after super, and the nested Typefaces
 * class caches loaded fonts by asset path.
 */
package com.obrilio.spades.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Hashtable;

public class RobotoRegularEditText extends AppCompatEditText {

    public RobotoRegularEditText(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        Typeface myTypeface = Typefaces.get(getContext(),"fonts/Roboto-Regular.ttf");
        // If the asset cannot be loaded the view keeps its inherited typeface.
        if (myTypeface == null) {
            return;
        }
        Typeface currentTypeface = getTypeface();
        // Only an exact BOLD or ITALIC style is carried over; any other style, bold italic
        // included, becomes NORMAL.
        if(currentTypeface!= null && currentTypeface.getStyle() == Typeface.BOLD){
            setTypeface(myTypeface, Typeface.BOLD);
        }
        else if(currentTypeface!= null && currentTypeface.getStyle() == Typeface.ITALIC){
            setTypeface(myTypeface, Typeface.ITALIC);
        }
        else{
            setTypeface(myTypeface, Typeface.NORMAL);
        }
    }

    public RobotoRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RobotoRegularEditText(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public static class Typefaces {
        private static final Hashtable<String, Typeface> cache = new Hashtable<>();

        public static Typeface get(Context c, String assetPath) {
            // Locking the table makes the check and insert one step, so a font is created once
            // even across threads; a failed load is not cached and is retried on the next call.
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
