/*
 * Mutable rectangle of inclusive x and y limits, used to pin a point inside it or to test whether
 * a point lies within it. The no-argument constructor spans the whole finite double range, so
 * nothing is clamped until a limit is narrowed. setXRange and setYRange collapse one axis to a
 * single allowed value.
 */
package app.table;

import java.awt.geom.Point2D;

class ClampingBounds {
    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;

    public ClampingBounds() {
        // -Double.MAX_VALUE, not Double.MIN_VALUE (the smallest positive double), so the lower
        // limits really are the most negative finite values.
        this(-Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE);
    }

    public ClampingBounds(double xMin, double xMax, double yMin, double yMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    public double getXMin() {
        return this.xMin;
    }

    public void setXMin(double xMin) {
        this.xMin = xMin;
    }

    public double getXMax() {
        return this.xMax;
    }

    public void setXMax(double xMax) {
        this.xMax = xMax;
    }

    public double getYMin() {
        return this.yMin;
    }

    public void setYMin(double yMin) {
        this.yMin = yMin;
    }

    public double getYMax() {
        return this.yMax;
    }

    public void setYMax(double yMax) {
        this.yMax = yMax;
    }

    /**
     * Changes p in place, one axis at a time; e.g. with x limits 0..10, x=15 becomes 10 and x=-2
     * becomes 0. The max test runs before the min test, so if xMin is above xMax the point always
     * ends at xMin.
     */
    public void clampPoint(Point2D p) {
        if (p.getX() > this.getXMax()) {
            p.setLocation(this.getXMax(), p.getY());
        }
        if (p.getX() < this.getXMin()) {
            p.setLocation(this.getXMin(), p.getY());
        }
        if (p.getY() > this.getYMax()) {
            p.setLocation(p.getX(), this.getYMax());
        }
        if (p.getY() < this.getYMin()) {
            p.setLocation(p.getX(), this.getYMin());
        }
    }

    public void setYRange(double y) {
        this.setYMin(y);
        this.setYMax(y);
    }

    public void setXRange(double x) {
        this.setXMin(x);
        this.setXMax(x);
    }

    /**
     * Inclusive on all four edges, so a point lying exactly on a limit counts as inside.
     */
    boolean contains(double x, double y) {
        return this.getXMin() <= x && x <= this.getXMax() && this.getYMin() <= y && y <= this.getYMax();
    }
}
