/*
 * Stand-in for the Spotlight library's CustomTarget (com.takusemba.spotlight.target), written from
 * this app's callers: the view to highlight, the shape of its highlight and the overlay view shown
 * while it is the current target, built with its Builder.
 */
package com.takusemba.spotlight.target;

import android.app.Activity;
import android.view.View;

import com.takusemba.spotlight.shape.Circle;

public class CustomTarget {
    private final View point;
    private final Circle shape;
    private final View overlay;

    private CustomTarget(Builder builder) {
        this.point = builder.point;
        this.shape = builder.shape;
        this.overlay = builder.overlay;
    }

    public View getPoint() {
        return point;
    }

    public Circle getShape() {
        return shape;
    }

    public View getOverlay() {
        return overlay;
    }

    public static class Builder {
        private View point;
        private Circle shape;
        private View overlay;

        public Builder(Activity activity) {
        }

        /**
         * This stub keeps the view itself, while the library reads the view's on-screen centre
         * when this is called.
         */
        public Builder setPoint(View point) {
            this.point = point;
            return this;
        }

        public Builder setShape(Circle shape) {
            this.shape = shape;
            return this;
        }

        public Builder setOverlay(View overlay) {
            this.overlay = overlay;
            return this;
        }

        public CustomTarget build() {
            return new CustomTarget(this);
        }
    }
}
