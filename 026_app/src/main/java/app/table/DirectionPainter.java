package app.table;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Paints the direction a {@link MoveAnimator} moves in: a line from its anchor along its
 * direction.
 */
class DirectionPainter implements Drawable {
	/**
	 * The length of the line for a direction of length one.
	 */
	private static final double LENGTH = 20.0d;

	private final MoveAnimator animator;

	DirectionPainter(MoveAnimator animator) {
		this.animator = animator;
	}

	public void paintScene(DebugFlags session, Graphics2D g2d) {
		app.geom.Coordinate anchor = animator.getAnchor();
		app.geom.Vector2D direction = animator.getDirection();
		g2d.draw(new Line2D.Double(anchor.x, anchor.y,
				anchor.x + direction.getDx() * LENGTH, anchor.y + direction.getDy() * LENGTH));
	}
}
