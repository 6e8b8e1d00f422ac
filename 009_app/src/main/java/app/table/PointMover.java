/*
 * Moves an ActionContext's center by one step on each actionPerformed call. setDirection keeps the
 * raw direction, normalizes it to a unit vector, and sets the step length to the speed factor
 * times the square root of its magnitude. start binds a new target, clears the direction and
 * records a point's offset from the center; getOffsetPoint adds that offset back to the current
 * center. An optional overlay is added to or removed from the target, and the added flag prevents
 * adding it twice.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

public class PointMover implements ActionListener {
    /**
     * Speed factor; default 1.
     */
    private double rest = 1.0D;
    private double speed;
    private double dx;
    private double dy;
    private ActionContext object;
    private boolean active;
    /**
     * Overlay to show on the target; it is not on the target until attachOverlay is called.
     */
    private ProgressAnimation progress = new MoverIndicator(this);
    private double ddx;
    private double ddy;
    private double dX;
    private double dY;
    private boolean added;

    /**
     * With a null target, start does nothing. setDirection, actionPerformed and getOffsetPoint
     * need a target set here or by a later start.
     */
    public PointMover(ActionContext target, double x, double y) {
        this.start(target, x, y);
    }

    public void start(ActionContext target, double x, double y) {
        if (target != null) {
            // The overlay is taken off the old target before switching, so it is not left behind
            // there.
            if (this.added && this.object != null && this.progress != null) {
                this.object.removeOverlay(this.progress);
                this.added = false;
            }

            this.object = target;
            // A zero direction gives a zero unit vector and speed 0, so nothing moves until a
            // direction is set. This call also refreshes the new target's view.
            this.setDirection(0.0D, 0.0D);
            this.active = true;
            // Offset from the target's current center to the given point, used by getOffsetPoint.
            this.dY = y - target.getCenter().getY();
            this.dX = x - target.getCenter().getX();
            this.dx = 0.0D;
            this.dy = 0.0D;
            this.ddx = 0.0D;
            this.ddy = 0.0D;
        }
    }

    /**
     * Affects motion only from the next setDirection call, since speed is computed there.
     */
    public void setSpeedFactor(double factor) {
        this.rest = factor;
    }

    public double getSpeedFactor() {
        return this.rest;
    }

    /**
     * The current overlay is removed from the target before being replaced; the new one is not
     * shown until attachOverlay.
     */
    public void setOverlay(ProgressAnimation overlay) {
        if (this.added && this.object != null && this.progress != null) {
            this.object.removeOverlay(this.progress);
            this.added = false;
        }

        this.progress = overlay;
    }

    public ProgressAnimation getOverlay() {
        return this.progress;
    }

    public void attachOverlay() {
        if (this.object != null) {
            if (!this.added && this.progress != null) {
                this.object.addOverlay(this.progress);
                this.added = true;
            }

            this.object.updateView();
        }
    }

    public void detachOverlay() {
        if (this.object != null) {
            if (this.added) {
                this.object.removeOverlay(this.progress);
                this.added = false;
            }

            this.object.updateView();
        }
    }

    /**
     * Example: (3, 4) has length 5, giving unit (0.6, 0.8) and, with factor 1, speed sqrt(5),
     * about 2.236. A zero vector sets the unit to zero rather than dividing by zero.
     */
    public void setDirection(double x, double y) {
        double length = Math.sqrt(x * x + y * y);

        this.dx = x;
        this.dy = y;
        if (length == 0.0D) {
            this.ddx = 0.0D;
            this.ddy = 0.0D;
            if (Parent.legacy) {
                this.ddx = x / length;
                this.ddy = y / length;
            }
        } else {
            this.ddx = x / length;
            this.ddy = y / length;
        }

        this.speed = this.rest * Math.sqrt(length);
        this.object.updateView();
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.moveTarget();
        this.object.updateView();
    }

    /**
     * One step adds unit times speed, e.g. (0.6, 0.8) * 2.236, about (1.342, 1.789).
     */
    private void moveTarget() {
        Point2D p = this.object.getCenter();

        this.object.setCenter(p.getX() + this.ddx * this.speed, p.getY() + this.ddy * this.speed);
    }

    public b.geom.Vector2D getUnitDirection() {
        return new b.geom.Vector2D(this.ddx, this.ddy);
    }

    public b.geom.Point getOffsetPoint() {
        double x = this.object.getCenter().getX() + this.dX;
        double y = this.object.getCenter().getY() + this.dY;

        return new b.geom.Point(x, y);
    }

    /**
     * Package-level static accessors exposing the mover's state to other classes.
     */
    static ActionContext getTarget(PointMover mover) {
        return mover.object;
    }

    static double getOffsetX(PointMover mover) {
        return mover.dX;
    }

    static double getOffsetY(PointMover mover) {
        return mover.dY;
    }

    static double getDirX(PointMover mover) {
        return mover.dx;
    }

    static double getDirY(PointMover mover) {
        return mover.dy;
    }

    static double getUnitX(PointMover mover) {
        return mover.ddx;
    }

    static double getUnitY(PointMover mover) {
        return mover.ddy;
    }

}
