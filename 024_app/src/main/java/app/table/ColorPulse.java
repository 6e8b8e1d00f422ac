/*
 * Tween that briefly flashes a DebugFlags target. start records the target's position and color
 * and picks a shift for each color channel. interpolate tints the target and nudges it in a
 * rise-and-fall over the run. restore notifies the listener and then puts back the color and
 * position. start must run before interpolate, because interpolate reads the base color and origin
 * that start captures.
 */
package app.table;

import java.awt.Color;

import app.anim.Tween;

final class ColorPulse
implements Tween {
    private final DebugFlags target;
    private final long key;
    private final AnimationListener listener;
    private Color baseColor;
    private double originX;
    private double originY;
    /**
     * Channel shifts reached at full strength, each set to +100 or -100 in start.
     */
    private int blueDelta;
    private int greenDelta;
    private int redDelta;

    ColorPulse(DebugFlags target, long key, AnimationListener listener) {
        this.target = target;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void start() {
        boolean z = DebugFlags.FLAG;
        this.originX = this.target.getX();
        this.originY = this.target.getY();
        this.baseColor = this.target.getColor();
        int red = this.baseColor.getRed();
        int green = this.baseColor.getGreen();
        int blue = this.baseColor.getBlue();
        // bright channels darken, dark channels brighten
        if (red > 128) {
            // A channel above 128 gets -100 only while DebugFlags.FLAG is false; with the flag set
            // it gets +100 like the others.
            this.redDelta = -100;
            if (z) {
                this.redDelta = 100;
            }
        } else {
            this.redDelta = 100;
        }
        if (green > 128) {
            this.greenDelta = -100;
            if (z) {
                this.greenDelta = 100;
            }
        } else {
            this.greenDelta = 100;
        }
        if (blue > 128) {
            this.blueDelta = -100;
            if (z) {
                this.blueDelta = 100;
            }
        } else {
            this.blueDelta = 100;
        }
        if (this.listener != null) {
            this.listener.started(this.target);
        }
    }

    @Override
    public void interpolate(double amt) {
        // Folds progress into a triangle: 0..0.5 rises and 0.5..1 falls back, e.g. amt 0.8 becomes
        // 0.2, so the strongest effect is at the midpoint and amt 1 is back at 0.
        if (0.5 <= amt) {
            amt = 1.0 - amt;
        }
        // At the peak (folded 0.5) a channel moves by half its delta, e.g. red 200 with delta -100
        // becomes 150; clampColor keeps each value within 0..255, the range Color's constructor
        // accepts.
        Color interpolCol = new Color(this.clampColor(this.baseColor.getRed() + (int)(amt * (double)this.redDelta)), this.clampColor(this.baseColor.getGreen() + (int)(amt * (double)this.greenDelta)), this.clampColor(this.baseColor.getBlue() + (int)(amt * (double)this.blueDelta)));
        this.target.setColor(interpolCol);
        // The target also drifts diagonally by up to 5 units at the peak and is back at its origin
        // when amt reaches 1.
        this.target.setLocation(this.originX + amt * 10.0, this.originY + amt * 10.0);
    }

    @Override
    public void restore() {
        // The listener is told before the reset, so at that moment the target still shows the last
        // interpolated color and position.
        if (this.listener != null) {
            this.listener.finished(this.target);
        }
        this.target.setColor(this.baseColor);
        this.target.setLocation(this.originX, this.originY);
    }

    @Override
    public long getKey() {
        return this.key;
    }

    /**
     * Pins a channel value to 0..255, e.g. -20 gives 0 and 300 gives 255.
     */
    private int clampColor(int c2) {
        if (c2 < 0) {
            return 0;
        }
        if (c2 > 255) {
            return 255;
        }
        return c2;
    }
}
