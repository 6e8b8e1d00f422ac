package app.layout.polyline;

import app.base.Chain;
import app.base.DoubleProperty;
import app.base.NodeMap;
import app.layout.LayoutGraph;

/** Draws a layered graph: places the nodes of its layers, keeping the distances it is given. */
public interface LayoutKeys {
	/** Keys of the graph's maps that give each node its paddings and its first offset in its layer. */
	Object LEFT_PADDING = "LayoutKeys.LEFT_PADDING";
	Object RIGHT_PADDING = "LayoutKeys.RIGHT_PADDING";
	Object TOP_PADDING = "LayoutKeys.TOP_PADDING";
	Object BOTTOM_PADDING = "LayoutKeys.BOTTOM_PADDING";
	Object INITIAL_OFFSET = "LayoutKeys.INITIAL_OFFSET";

	void runLayout(LayoutGraph graph, Chain[] layers, DoubleProperty provider);

	void setPinned(NodeMap map);

	void setMinimumHorizontalDistance(double distance);

	void setMinimumLayerDistance(double distance);

	void setMinimumEdgeDistance(double distance);

	void setMinimumNodeDistance(double distance);
}
