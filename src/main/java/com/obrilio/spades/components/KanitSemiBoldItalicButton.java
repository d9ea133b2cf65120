/*
 * Gives a button the Kanit SemiBoldItalic font from the app's assets, keeping a bold or italic
 * style it already has. Each constructor calls init, which gets the font through the nested
 * Typefaces cache and returns early when it cannot be loaded. Its cache is separate from the text
 * view's cache for the same font file, so each class loads that file itself.
 */
package com.obrilio.spades.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import java.util.Hashtable;

public class KanitSemiBoldItalicButton extends AppCompatButton {

    public KanitSemiBoldItalicButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public KanitSemiBoldItalicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KanitSemiBoldItalicButton(Context context) {
        super(context);
        init();
    }

    /**
     * Only BOLD and ITALIC are carried over; a null typeface or a BOLD_ITALIC style is applied as
     * NORMAL.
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
     * Static cache from asset path to Typeface for this button class, filled on the first
     * successful load of each path.
     */
    static public class Typefaces {
        private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

        public static Typeface get(Context c, String assetPath) {
            // The synchronized block makes the check, load and store one step, so two threads do
            // not both load an uncached path.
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
