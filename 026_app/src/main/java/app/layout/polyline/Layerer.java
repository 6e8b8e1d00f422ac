package app.layout.polyline;

import app.base.Chain;
import app.base.NodeMap;
import app.layout.LayoutGraph;

/**
 * This interface describes the methods a class must provide to implement a
 * layering strategy.
 */
public interface Layerer {
	public Chain[] layer(LayoutGraph graph, NodeMap layerIDMap, int layerCount);
}
