/*
 * Applies the Kanit Medium font from the app's assets to a text view while keeping a bold or
 * italic style it already has. Each constructor calls init, which gets the font through the nested
 * Typefaces cache. If the font cannot be loaded, the view keeps its default typeface.
 */
package com.obrilio.spades.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Hashtable;

public class KanitMediumTextView extends AppCompatTextView {

    public KanitMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public KanitMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KanitMediumTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Public, so it can be called again to reapply the font. Only BOLD and ITALIC are carried
     * over; a null typeface or a BOLD_ITALIC style falls to NORMAL, so a bold-italic view ends up
     * as plain Kanit Medium.
     */
    public void init() {
        Typeface tf = Typefaces.get(getContext(), "fonts/Kanit-Medium.ttf");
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
     * This class's own static cache, keyed by asset path and kept for the life of the process; it
     * is separate from the caches the other component classes declare.
     */
    static public class Typefaces {
        private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

        public static Typeface get(Context c, String assetPath) {
            // Holding the lock across check, load and put stops concurrent callers from loading
            // the same uncached path at once.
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
