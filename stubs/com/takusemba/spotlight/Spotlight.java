/*
 * Stand-in for the Spotlight tutorial library (com.takusemba.spotlight.Spotlight), which is served
 * nowhere here; written from this app's callers. start() lays a full-size layer over the activity's
 * content, dimmed with the overlay colour except for a hole over the current target, and holding
 * that target's overlay view; closeCurrentTarget() moves to the next target and, after the last,
 * removes the layer.
 */
package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.takusemba.spotlight.target.CustomTarget;

public class Spotlight {
    private static final long FADE_IN_DURATION = 500;

    private final Activity activity;
    private int overlayColor = 0xB3000000;
    private boolean closedOnTouchedOutside = true;
    private TimeInterpolator animation;
    private CustomTarget[] targets = new CustomTarget[0];
    private SpotlightView spotlightView;
    private int currentIndex;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    /**
     * Takes a color resource id.
     */
    public Spotlight setOverlayColor(int overlayColorResource) {
        this.overlayColor = activity.getResources().getColor(overlayColorResource, activity.getTheme());
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator animation) {
        this.animation = animation;
        return this;
    }

    public Spotlight setTargets(CustomTarget... targets) {
        this.targets = targets;
        return this;
    }

    public void start() {
        if (spotlightView != null) {
            return;
        }
        spotlightView = new SpotlightView(activity);
        if (closedOnTouchedOutside) {
            spotlightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeCurrentTarget();
                }
            });
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(spotlightView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        spotlightView.setAlpha(0f);
        // Only the layer's fade-in is animated, over a fixed half second; unlike the library, each
        // target's hole is drawn at full size at once instead of growing in.
        spotlightView.animate().alpha(1f).setDuration(FADE_IN_DURATION).setInterpolator(animation).start();
        showTarget(0);
    }

    public void closeCurrentTarget() {
        if (spotlightView == null) {
            return;
        }
        // The current target is dropped at once, where the library first animates its hole
        // closing.
        spotlightView.removeAllViews();
        showTarget(currentIndex + 1);
    }

    private void showTarget(int index) {
        currentIndex = index;
        // After the last target the layer is removed at once; the library fades it out first.
        if (index >= targets.length) {
            ((ViewGroup) spotlightView.getParent()).removeView(spotlightView);
            spotlightView = null;
            return;
        }
        spotlightView.addView(targets[index].getOverlay(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        spotlightView.invalidate();
    }

    /**
     * The dimmed layer. It takes every touch, so the views under it cannot be used meanwhile.
     */
    private class SpotlightView extends FrameLayout {
        private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] ownLocation = new int[2];
        private final int[] pointLocation = new int[2];

        SpotlightView(Context context) {
            super(context);
            holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setWillNotDraw(false);
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(overlayColor);
            if (currentIndex < targets.length) {
                CustomTarget target = targets[currentIndex];
                View point = target.getPoint();
                getLocationInWindow(ownLocation);
                point.getLocationInWindow(pointLocation);
                float centerX = pointLocation[0] - ownLocation[0] + point.getWidth() / 2f;
                float centerY = pointLocation[1] - ownLocation[1] + point.getHeight() / 2f;
                canvas.drawCircle(centerX, centerY, target.getShape().getRadius(), holePaint);
            }
            canvas.restoreToCount(layer);
        }
    }
}
