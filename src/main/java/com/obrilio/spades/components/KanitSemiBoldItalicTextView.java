/*
 * Gives a text view the Kanit SemiBoldItalic font from the app's assets, keeping bold or italic
 * styling it already has. Every constructor ends in init, which loads the font through a static
 * per-class cache. If loading fails it returns early, leaving the superclass typeface in place.
 */
package com.obrilio.spades.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Hashtable;

public class KanitSemiBoldItalicTextView extends AppCompatTextView {

    public KanitSemiBoldItalicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public KanitSemiBoldItalicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KanitSemiBoldItalicTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Reads the typeface set during construction. Only BOLD and ITALIC styles carry over; a null
     * typeface or BOLD_ITALIC is applied as NORMAL.
     */
    public void init() {
        Typeface tf = Typefaces.get(getContext(), "fonts/Kanit-SemiBoldItalic.ttf");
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
     * The cache holds one Typeface per asset path for this class, so each new view after the first
     * skips reading the asset again.
     */
    static public class Typefaces {
        private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

        public static Typeface get(Context c, String assetPath) {
            // The lock covers the whole check, load and put, so concurrent first calls do not load
            // the same path twice at once.
            synchronized (cache) {
                if (!cache.containsKey(assetPath)) {
                    try {
                        Typeface t = Typeface.createFromAsset(c.getAssets(), assetPath);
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
