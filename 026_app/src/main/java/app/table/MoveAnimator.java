package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

/**
 * Moves the center of an {@link EditorView} in a set direction;
 * every action event makes one step.
 */
public class MoveAnimator implements ActionListener {
	/**
	 * The view to animate on.
	 */
	private EditorView target;

	/**
	 * The x component of the last direction set.
	 */
	private double lastX;

	/**
	 * The y component of the last direction set.
	 */
	private double lastY;

	/**
	 * The x coordinate of the offset on target.
	 */
	private double offsetX;

	/**
	 * The y coordinate of the offset on target.
	 */
	private double offsetY;

	/**
	 * The x component of the normalized direction.
	 */
	private double dirX;

	/**
	 * The y component of the normalized direction.
	 */
	private double dirY;

	/**
	 * The flag for indicating that the painter is installed on
	 * {@link #target}.
	 */
	private boolean installed;

	/**
	 * The painter installed on the view while the animation runs.
	 */
	private Drawable painter = new DirectionPainter(this);
	/**
	 * Use this attribute to control the speed of this mover.
	 */
	private double speed = 1.0d;

	/**
	 * The distance moved per step.
	 */
	private double stepLength;

	/**
	 * Set once a view has been attached.
	 */
	private boolean running;

	/**
	 * Creates a new move animator for the given view.
	 *
	 * @param view the view to move.
	 * @param x the x coordinate of the target
	 * @param y the y coordinate of the target
	 */
	public MoveAnimator(EditorView view, double x, double y) {
		// A null view is ignored by attach, which leaves the animator without a target.
		attach(view, x, y);
	}

	/**
	 * Associates this animator with the given view and the given target
	 * coordinates.
	 */
	public void attach(EditorView newView, double x, double y) {
		if (newView != null) {
			// The painter is removed from the old view so it is not left installed there. start
			// installs it on the new view.
			if (this.installed && this.target != null && this.painter != null) {
				// uninstall ourselves
				this.target.removeDrawable(this.painter);
				this.installed = false;
			}
			this.target = newView;
			// This must follow the assignment of target, because setDirection repaints it. A zero
			// direction also sets the step length to 0.
			this.setDirection(0, 0);
			this.running = true;

			Point2D source = newView.getCenter();
			// Holds the target minus the current center, and getAnchor adds it back to later
			// centers. Example: center (100, 50) and target (130, 40) give an offset of (30, -10).
			this.offsetY = y - source.getY();
			this.offsetX = x - source.getX();

			this.lastX = 0;
			this.lastY = 0;
			this.dirX = 0;
			this.dirY = 0;
		}
	}

	/**
	 * Sets the animation speed.
	 */
	public void setSpeed(double speed) {
		// Takes effect only at the next setDirection, since the step length is computed there.
		this.speed = speed;
	}

	/**
	 * Returns the currently set animation speed.
	 */
	public double getSpeed() {
		return this.speed;
	}

	/**
	 * Sets the painter for the {@link #target}.
	 *
	 * @param painter the new painter, may be <code>null</code>. An installed
	 * 				  old painter is removed from the view first.
	 */
	public void setPainter(Drawable painter) {
		if (this.installed && this.target != null && this.painter != null) {
			// uninstall old
			this.target.removeDrawable(this.painter);
			this.installed = false;
		}
		// A new painter is not shown until start is called.
		this.painter = painter;
	}

	/**
	 * Returns the painter.
	 */
	public Drawable getPainter() {
		return this.painter;
	}

	/**
	 * Starts the moving animation.
	 *
	 * Installs {@link #painter} on the {@link #target}.
	 */
	public void start() {
		if (this.target != null) {
			// The installed flag keeps repeated start calls from adding the same painter twice.
			if (!this.installed && this.painter != null) {
				this.target.addDrawable(this.painter);
				this.installed = true;
			}
			this.target.updateView();
		}
	}

	/**
	 * Stops the moving animation.
	 *
	 * Uninstalls {@link #painter} from the {@link #target}.
	 */
	public void stop() {
		if (this.target != null) {
			// Only the painter is removed. Action events that keep arriving still move the view.
			if (this.installed) {
				this.target.removeDrawable(this.painter);
				this.installed = false;
			}
			this.target.updateView();
		}
	}

	/**
	 * Sets the direction of the movement; the step length grows with the
	 * square root of the vector's length.
	 */
	public void setDirection(double directionX, double directionY) {
		double length = Math.sqrt(directionX * directionX + directionY * directionY);
		this.lastX = directionX;
		this.lastY = directionY;

		if (length == 0.0d) {
			this.dirX = 0;
			this.dirY = 0;
			if (Flags.enabled) {
				this.dirX = directionX / length;
				this.dirY = directionY / length;
			}
		} else {
			this.dirX = directionX / length;
			this.dirY = directionY / length;
		}
		// Example: direction (3, 4) has length 5, which gives a unit direction of (0.6, 0.8). With
		// speed 2 each step moves 2 * sqrt(5), about 4.47.
		this.stepLength = this.speed * Math.sqrt(length);
		this.target.updateView();
	}

	public void actionPerformed(ActionEvent e) {
		// Moves first and then repaints, so the view shows the new center.
		this.step();
		this.target.updateView();
	}

	/**
	 * Moves the view center one step along the direction.
	 */
	private void step() {
		Point2D location = this.target.getCenter();
		double x = location.getX() + this.dirX * this.stepLength;
		double y = location.getY() + this.dirY * this.stepLength;
		this.target.setCenter(x, y);
	}

	/**
	 * Returns the currently configured direction with length <b>one</b>.
	 *
	 * @return a normalized direction vector.
	 */
	public app.geom.Vector2D getDirection() {
		// Returns (0, 0), not a unit vector, after attach or after a zero direction.
		return new app.geom.Vector2D(this.dirX, this.dirY);
	}

	/**
	 * Returns the view center moved by the offset computed when the view
	 * was attached.
	 *
	 * @return The current anchor point.
	 */
	public app.geom.Coordinate getAnchor() {
		Point2D loc = this.target.getCenter();
		double x = loc.getX() + this.offsetX;
		double y = loc.getY() + this.offsetY;
		return new app.geom.Coordinate(x, y);
	}
}
