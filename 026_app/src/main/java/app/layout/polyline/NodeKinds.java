package app.layout.polyline;

import app.base.GraphEdge;
import app.base.NodeMap;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The kind of each node of a layered graph: a dummy node stands for a layer that a long edge
 * passes through.
 */
final class NodeKinds {
   static final Object DUMMY = "DUMMY";

   private static final Map<GraphEdge, NodeMap> kinds = new WeakHashMap<GraphEdge, NodeMap>();

   private NodeKinds() {
   }

   /** The graph's map from node to kind, made when first asked for. */
   static NodeMap kindMap(GraphEdge graph) {
      synchronized (kinds) {
         NodeMap map = kinds.get(graph);
         if (map == null) {
            map = new NodeMap();
            kinds.put(graph, map);
         }
         return map;
      }
   }
}
