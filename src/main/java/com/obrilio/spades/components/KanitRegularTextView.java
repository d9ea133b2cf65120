/*
 * Gives a text view the Kanit Regular font from the app's assets, keeping a bold or italic style
 * set during superclass construction. All three constructors call init, which loads the font once
 * through a per-class static cache. If loading fails, the view keeps its default typeface.
 */
package com.obrilio.spades.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Hashtable;

public class KanitRegularTextView extends AppCompatTextView {

    public KanitRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public KanitRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KanitRegularTextView(Context context) {
        super(context);
        init();
    }

    /**
     * A null typeface or any style other than BOLD or ITALIC maps to NORMAL; for example,
     * BOLD_ITALIC becomes NORMAL here.
     */
    public void init() {
        Typeface tf = Typefaces.get(getContext(), "fonts/Kanit-Regular.ttf");
        if (tf == null) {
            return;
        }
        Typeface currentTypeface = getTypeface();
        if (currentTypeface != null && currentTypeface.getStyle() == Typeface.BOLD) {
            setTypeface(tf, Typeface.BOLD);
        } else if (currentTypeface != null && currentTypeface.getStyle() == Typeface.ITALIC) {
            setTypeface(tf, Typeface.ITALIC);
        } else {
            setTypeface(tf, Typeface.NORMAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The cache maps an asset path to the loaded Typeface, so later views reuse one object instead
     * of reading the asset again.
     */
    static public class Typefaces {
        private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

        public static Typeface get(Context c, String assetPath) {
            // The lock keeps the containsKey, createFromAsset and put steps together as one unit
            // per call.
            synchronized (cache) {
                if (!cache.containsKey(assetPath)) {
                    try {
                        Typeface t = Typeface.createFromAsset(c.getAssets(), assetPath);
                        cache.put(assetPath, t);
                    } catch (Exception e) {
                        // Returning null without caching lets callers skip styling, and the load
                        // is retried on the next call.
                        return null;
                    }
                }
                return cache.get(assetPath);
            }
        }
    }
}
