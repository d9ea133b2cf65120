/*
 * Stand-in for the Spotlight library's Circle shape (com.takusemba.spotlight.shape), written from
 * this app's callers: the radius of the hole the spotlight leaves over its target.
 */
package com.takusemba.spotlight.shape;

public class Circle {
    private final float radius;

    public Circle(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }
}
