/*
 * Contract for splitting edges that span several layers into dummy chains and merging them back,
 * using the layer map and the dummy-to-edge map.
 */
package app.layout.polyline;

import app.base.GraphNode;
import app.base.NodeMap;
import app.base.Port;
import app.layout.LayoutGraph;

interface EdgeLayerProcessor {
   void processEdges(LayoutGraph graph, NodeMap layerMap, NodeMap originalEdges);

   void unifyLayers(LayoutGraph graph, NodeMap layerMap, NodeMap originalEdges);

   GraphNode insertDummyChain(LayoutGraph graph, Port edge, NodeMap layerMap, NodeMap originalEdges);
}
