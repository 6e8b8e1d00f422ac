package app.table;

/** Factory creating a handle for a position in a view. */
public interface PositionHandleFactory {
	/**
	 * Creates a handle for the given view coordinates and hit information.
	 */
	public Handle create(GraphView view, double x, double y,
	        HitFinder hit);
}
