package app.table;

/**
 * It has a single method, so an implementation can be given as a lambda.
 */
public interface HitTester {
	/**
	 * Returns whether the point (x, y) hits the given figure.
	 * @param figure the figure to test
	 * @param x the x coordinate of the point
	 * @param y the y coordinate of the point
	 */
	boolean isHit(Flags figure, double x, double y);
}
