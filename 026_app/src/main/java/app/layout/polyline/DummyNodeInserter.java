/*
 * Replaces each edge that spans more than one layer with a chain of small dummy nodes, one per
 * skipped layer, and later merges the chains back. processEdges calls insertDummyChain for every
 * edge. The shared originalEdges map records, for each dummy, the edge it replaces. After the
 * dummies have been placed, unifyLayers uses that map to rebuild each original edge as a polyline
 * through its chain and then deletes the dummies. Both calls must use the same layerMap and
 * originalEdges.
 */
package app.layout.polyline;

import app.base.GraphEdge;
import app.base.GraphNode;
import app.base.Link;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.base.NodeSet;
import app.base.Port;
import app.geom.Point;
import app.layout.LayoutGraph;

class DummyNodeInserter implements EdgeLayerProcessor {
   public DummyNodeInserter() {
   }

   public void processEdges(LayoutGraph graph, NodeMap layerMap, NodeMap originalEdges) {
      Link cell = graph.edgeList().firstCell();

      for(int flag = LoopFlags.flag; cell != null; cell = cell.next()) {
         this.insertDummyChain(graph, (Port)cell.data(), layerMap, originalEdges);
         if (flag != 0) {
            break;
         }
      }

   }

   /**
    * span is the target's layer minus the source's layer; only a span above 1 is split. Example:
    * source in layer 2 and target in layer 5 give span 3. That produces two dummies in layers 3
    * and 4 and three new edges, and the original edge is removed. The last dummy is returned; a
    * span of 1 or less returns null and changes nothing.
    */
   public GraphNode insertDummyChain(LayoutGraph graph, Port edge, NodeMap layerMap, NodeMap originalEdges) {
      int flag = LoopFlags.flag;
      GraphNode source = edge.source();
      GraphNode target = edge.target();
      int span = layerMap.getInt(target) - layerMap.getInt(source);
      if (span > 1) {
         NodeMap kindMap = NodeKinds.kindMap(graph);
         GraphNode previous = null;
         GraphNode dummy = null;

         for(previous = source; span > 1; --span) {
            dummy = graph.createNode();
            kindMap.set(dummy, NodeKinds.DUMMY);
            // Dummies are 1×1 and placed at the origin; a later layout step is expected to
            // position them.
            graph.setSize(dummy, 1.0D, 1.0D);
            graph.setLocation(dummy, Point.ORIGIN);
            Port segment = graph.createEdge(previous, dummy);
            if (flag != 0) {
               return previous;
            }

            // Only the first segment inherits the original source point and only the last gets the
            // original target point, so the port positions survive the split.
            if (previous == source) {
               graph.setSourcePoint(segment, graph.getSourcePoint(edge));
            }

            // Each dummy's layer is one more than its predecessor's, so the chain fills the layers
            // between source and target in order.
            layerMap.set(dummy, layerMap.getInt(previous) + 1);
            originalEdges.set(dummy, edge);
            previous = dummy;
            if (flag != 0) {
               break;
            }
         }

         Port last = graph.createEdge(dummy, target);
         graph.setTargetPoint(last, graph.getTargetPoint(edge));
         // The original edge is removed but still referenced from originalEdges, which is how
         // unifyLayers finds and reinserts it.
         graph.removeEdge(edge);
         return dummy;
      } else {
         return null;
      }
   }

   /**
    * Has two phases: the first loop restores the edges and their paths, and the second deletes
    * every node that has an originalEdges entry.
    */
   public void unifyLayers(LayoutGraph graph, NodeMap layerMap, NodeMap originalEdges) {
      int flag = LoopFlags.flag;
      NodeCursor cursor = graph.nodes();
      Object original = null;
      int pending;

      // Restore each original edge and give it the path of its dummy chain.
      while(true) {
         if (cursor.valid()) {
            GraphNode node = cursor.node();
            Port edge = (Port)originalEdges.get(node);
            original = edge;
            if (flag != 0) {
               pending = 1;
               break;
            }

            // The contains check handles each chain only once: after its edge is reinserted, the
            // chain's other dummies skip this block.
            if (original != null && !graph.contains(edge)) {
               // Walks back along in-edges until the predecessor is not a dummy, so node ends as
               // the chain's first dummy.
               GraphNode predecessor = node.firstInEdge().source();

               while(true) {
                  if (originalEdges.get(predecessor) != null) {
                     node = predecessor;
                     predecessor = node.firstInEdge().source();
                     if (flag != 0) {
                        break;
                     }

                     continue;
                  }

                  graph.reinsertEdge(edge);
                  break;
               }

               // The first dummy's in-edge is the segment that starts at the real source node.
               Port segment = node.firstInEdge();
               NodeSet path = new NodeSet();
               Point end;
               boolean same;

               while(true) {
                  // Collects absolute source, bend and target points of each segment while it ends
                  // at a dummy; the final segment into the real target is handled after the loop.
                  if (originalEdges.get(segment.target()) != null) {
                     Point start = graph.getSourcePointAbs(segment);
                     path.add(start);
                     path.appendAll(graph.getBendPoints(segment));
                     end = graph.getTargetPointAbs(segment);
                     same = end.equals(start);
                     if (flag != 0) {
                        break;
                     }

                     // A segment whose end equals its start adds only one point.
                     if (!same) {
                        path.add(end);
                     }

                     segment = segment.target().firstOutEdge();
                     if (flag == 0) {
                        continue;
                     }
                  }

                  Point start = graph.getSourcePointAbs(segment);
                  path.add(start);
                  path.appendAll(graph.getBendPoints(segment));
                  end = graph.getTargetPointAbs(segment);
                  same = end.equals(start);
                  break;
               }

               if (!same) {
                  path.add(end);
               }

               graph.setPoints(edge, path);
            }

            cursor.next();
            if (flag == 0) {
               continue;
            }
         }

         cursor = graph.nodes();
         pending = 0;
         break;
      }

      // Remove the dummy nodes.
      while(true) {
         // pending records that the current node's mapping has been read; a node with a mapping is
         // removed before the cursor advances.
         if (pending != 0) {
            if (original != null) {
               graph.removeNode(cursor.node());
            }

            cursor.next();
            if (flag == 0) {
               pending = 0;
               continue;
            }
         } else if (cursor.valid()) {
            original = originalEdges.get(cursor.node());
            pending = 1;
            continue;
         }

         return;
      }
   }
}
