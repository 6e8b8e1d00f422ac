/*
 * Assigns layers by breadth-first search from a set of start nodes. The start nodes are those the
 * CORE_NODES_KEY provider marks true. If there is no provider or nothing is marked, each connected
 * component is seeded instead. The search writes layer numbers into layerMap. Every edge whose
 * source lies in a later layer than its target is then reversed in the graph and recorded in
 * reversedEdges, so no edge points back to an earlier layer.
 */
package app.layout.polyline;

import app.algo.BreadthFirstSearch;
import app.algo.Components;
import app.base.Chain;
import app.base.DoubleProperty;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.base.Port;
import app.layout.LayoutGraph;
import app.layout.polyline.support.IncrementalLayerer;
import app.layout.polyline.support.LayerStructure;
import app.layout.polyline.support.LayererAdapter;
import app.layout.polyline.support.LayeringData;

public class CoreNodeLayerer implements LayerAssigner, IncrementalLayerer {
   public static final Object CORE_NODES_KEY;

   /**
    * Returns the number of layers. An empty graph returns 0 immediately and leaves layerMap and
    * reversedEdges untouched.
    */
   public int layerCoreNodes(LayoutGraph graph, NodeMap layerMap, EdgeList reversedEdges) {
      int flag = LoopFlags.flag;
      if (graph.isEmpty()) {
         return 0;
      }

      DoubleProperty coreProvider = graph.getDataProvider(CORE_NODES_KEY);
      Chain coreNodes = new Chain();
      boolean emptyCore;
      collectCore: {
         if (coreProvider != null) {
            NodeCursor cursor = graph.nodes();

            do {
               if (!cursor.valid()) {
                  break;
               }

               // The provider is read as a boolean for each node; true puts the node in the core
               // set.
               emptyCore = coreProvider.getBool(cursor.node());
               if (flag != 0) {
                  break collectCore;
               }

               if (emptyCore) {
                  coreNodes.add(cursor.node());
               }

               cursor.next();
            } while(flag == 0);
         }

         emptyCore = coreNodes.isEmpty();
      }

      Chain[] layers;
      assign: {
         if (emptyCore) {
            // Without core nodes, every component is seeded with its in-degree-zero nodes, or its first node.
            Chain[] components = Components.connectedComponents(graph);
            int index = 0;
            while (index < components.length) {
               layers = components;
               if (flag != 0) {
                  break assign;
               }

               Chain component = layers[index];
               int found = 0;
               NodeCursor cursor = component.nodes();
               int mark;
               while (true) {
                  if (cursor.valid()) {
                     mark = cursor.node().inDegree();
                     if (flag != 0) {
                        break;
                     }

                     if (mark == 0) {
                        coreNodes.add(cursor.node());
                        found = 1;
                     }

                     cursor.next();
                     if (flag == 0) {
                        continue;
                     }
                  }

                  mark = found;
                  break;
               }

               // A component with no in-degree-zero node, such as a cycle a→b→a, is seeded by its
               // first node, so every component gets at least one seed.
               if (mark == 0) {
                  coreNodes.add(component.firstNode());
               }

               index++;
               if (flag != 0) {
                  break;
               }
            }
         }

         // All seeds are passed together; the length of the returned layer array becomes the
         // method's result.
         layers = BreadthFirstSearch.layers(graph, coreNodes, layerMap);
      }

      Chain[] result = layers;
      // Cleared first, so after the call it holds only edges reversed by this call.
      reversedEdges.clear();
      EdgeCursor edges = graph.edges();

      // Edges that point to a lower layer are reversed and recorded.
      while(edges.valid()) {
         Port edge = edges.edge();
         int sourceLayer = layerMap.getInt(edge.source());
         if (flag != 0) {
            return sourceLayer;
         }

         // Example: an edge from layer 3 to layer 1 is reversed and recorded. Edges within one
         // layer or pointing to a later layer are left alone.
         if (sourceLayer > layerMap.getInt(edge.target())) {
            reversedEdges.append(edge);
            graph.reverseEdge(edge);
         }

         edges.next();
         if (flag != 0) {
            break;
         }
      }

      return result.length;
   }

   /**
    * Runs this layerer through a LayererAdapter, which receives the structure and data.
    */
   public void layout(LayoutGraph graph, LayerStructure structure, LayeringData data) {
      (new LayererAdapter(this)).run(graph, structure, data);
   }

   static {
      CORE_NODES_KEY = "y.layout.hierarchic.BFSLayerer.CORE_NODES";
   }
}
