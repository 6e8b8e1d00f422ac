/*
 * Blends linearly between two RGBA colors, weighting each channel by a fraction, and builds a
 * gradient from one or two end colors, so that a lone color fades to its own fully transparent
 * version.
 */
package app.table;

import java.awt.Color;

final class ColorGradient {

    final int[] startRgba;
    final int[] endRgba;

    /**
     * The channels are copied into arrays in red, green, blue, alpha order, which matches the
     * index constants below.
     */
    public ColorGradient(Color start, Color end) {
        this.startRgba = new int[]{
            start.getRed(), start.getGreen(), start.getBlue(), start.getAlpha()
        };
        this.endRgba = new int[]{
            end.getRed(), end.getGreen(), end.getBlue(), end.getAlpha()
        };
    }

    /**
     * A relative of 0 yields the start color and 1 yields the end color, and each blended channel
     * is truncated. Example: start red 200, end red 100, relative 0.25 gives 0.75*200 + 0.25*100 =
     * 175. A relative outside 0..1 can push a channel past 0..255, and Color's constructor rejects
     * that with an exception.
     */
    public Color interpolate(double relative) {
        double otherRelative = (1 - relative);
        return new Color(
            (int) (otherRelative * startRgba[RED_INDEX] + relative * endRgba[RED_INDEX]),
            (int) (otherRelative * startRgba[GREEN_INDEX] + relative * endRgba[GREEN_INDEX]),
            (int) (otherRelative * startRgba[BLUE_INDEX] + relative * endRgba[BLUE_INDEX]),
            (int) (otherRelative * startRgba[ALPHA_INDEX] + relative * endRgba[ALPHA_INDEX])
        );
    }

    /**
     * Returns null only when both colors are null.
     */
    static ColorGradient create(Color min, Color max) {
        if (null != min) {
            if (null != max) {
                return new ColorGradient(min, max);
            }
            final Color transparentMax = withZeroAlpha(min);
            return new ColorGradient(min, transparentMax);
        }
        if (null != max) {
            final Color transparentMin = withZeroAlpha(max);
            return new ColorGradient(transparentMin, max);
        }
        return null;
    }

    private static Color withZeroAlpha(Color in) {
        return new Color(in.getRed(), in.getGreen(), in.getBlue(), 0);
    }

    static final int RED_INDEX = 0;
    static final int GREEN_INDEX = 1;
    static final int BLUE_INDEX = 2;
    static final int ALPHA_INDEX = 3;
}
