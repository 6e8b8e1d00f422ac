package app.table;

/**
 * Creates paths on demand.
 */
public interface PathFactory {
	/**
	 * Creates a path for the given coordinates and settings.
	 */
	Path create(double centerX, double centerY, int stroke, boolean isStart);
}
