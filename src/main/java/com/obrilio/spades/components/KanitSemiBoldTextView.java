/*
 * Applies the Kanit SemiBold font from the app's assets to a text view, keeping a bold or italic
 * style it already has. The constructors all call init, which gets the font from a static cache
 * nested in this class. If the font cannot be loaded, the view keeps its default typeface.
 */
package com.obrilio.spades.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Hashtable;

public class KanitSemiBoldTextView extends AppCompatTextView {

    public KanitSemiBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public KanitSemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KanitSemiBoldTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Public, so calling it again reapplies the font. The branches carry over only BOLD and
     * ITALIC; a null typeface or BOLD_ITALIC style becomes NORMAL.
     */
    public void init() {
        Typeface tf = Typefaces.get(getContext(), "fonts/Kanit-SemiBold.ttf");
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
     * This class keeps its own static path-to-Typeface cache for the life of the process, apart
     * from the other component classes.
     */
    static public class Typefaces {
        private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

        public static Typeface get(Context c, String assetPath) {
            // Synchronizing on the cache makes the lookup, load and store one step for concurrent
            // callers.
            synchronized (cache) {
                if (!cache.containsKey(assetPath)) {
                    try {
                        Typeface t = Typeface.createFromAsset(c.getAssets(), assetPath);
                        cache.put(assetPath, t);
                    } catch (Exception e) {
                        // Nothing is cached on failure, so a later call retries the load.
                        return null;
                    }
                }
                return cache.get(assetPath);
            }
        }
    }
}
