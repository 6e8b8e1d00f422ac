/*
 * Mutable per-node record of a position, four side extents, a level and a placed flag, with no
 * logic.
 */
package app.layout.placer;

import app.geom.Position;

final class NodeLayoutInfo {
	Position position;
	double top;
	double right;
	double left;
	double bottom;
	int level;
	boolean placed;
}
