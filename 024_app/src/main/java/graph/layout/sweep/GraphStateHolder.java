/*
 * Temporarily rewrites a graph's label data for a layout run and puts it back afterwards.
 * prepare() installs fresh edge maps under the node-label and edge-label keys and copies each
 * edge's node label. For edges that carry only an edge label, it stores a numbered tuple and
 * reverses the edge together with its bend path. restore() undoes those reversals and reinstates
 * the original maps. swapLabels exchanges two maps' values on the reversed edges only, so
 * prepare() must run before restore() or swapLabels, because both read edgeList.
 */
package graph.layout.sweep;

import graph.base.DataMap;
import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.EdgeList;
import graph.base.EdgeSequence;
import graph.base.EdgeValueMap;
import graph.layout.DataProvider;
import graph.layout.LayoutKeys;
import graph.util.Tuple;
import java.util.HashMap;
import java.util.Map;

class GraphStateHolder {

  DataProvider graph;
  DataMap edgeLabels;
  DataMap nodeLabels;
  EdgeSequence edgeList;
  EdgeValueMap savedNodeLabels;
  EdgeValueMap savedEdgeLabels;

  /**
   * Creates a new instance of this class.
   */
  GraphStateHolder(DataProvider graph) {
    this.graph = graph;
  }

  void prepare() {
    // build a map of distinct labels for the edges to make them independent
    edgeList = new EdgeSequence();
    nodeLabels = graph.getDataMap(LayoutKeys.NODE_LABEL_KEY);
    edgeLabels = graph.getDataMap(LayoutKeys.EDGE_LABEL_KEY);

    savedNodeLabels = graph.createEdgeMap();
    savedEdgeLabels = graph.createEdgeMap();
    graph.addDataMap(LayoutKeys.NODE_LABEL_KEY, savedNodeLabels);
    graph.addDataMap(LayoutKeys.EDGE_LABEL_KEY, savedEdgeLabels);

    // Edges with equal edge labels share one tuple. For labels A, B, A the tuples are (A,"0"),
    // (B,"1"), (A,"0").
    int nextEdge = 0;
    Map handledEdges = new HashMap();

    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge edge = ec.edge();

      if (nodeLabels != null && nodeLabels.get(edge) != null) {
        savedNodeLabels.set(edge, nodeLabels.get(edge));


      } else {
        Object l = (edgeLabels == null) ? null : edgeLabels.get(edge);
        if (l != null) {
          Object np = handledEdges.get(l);
          if (np == null) {
            np = Tuple.create(l, nextEdge + "");
            nextEdge++;
            handledEdges.put(l, np);
          }
          savedNodeLabels.set(edge, np);

          // The bend list is reversed along with the edge, so the stored path keeps its order from
          // the new source to the new target.
          EdgeList bends = graph.getPathList(edge);
          bends.reverse();

          graph.reverseEdge(edge);
          graph.setPath(edge, bends);
          edgeList.add(edge);
        }
      }


    }

  }

  void restore() {
    // Reversing a second time returns each edge and its bends to their direction before prepare().
    for (EdgeCursor ec = edgeList.edges(); ec.ok(); ec.next()) {
      Edge edge = ec.edge();
      EdgeList bends = graph.getPathList(edge);
      bends.reverse();

      graph.reverseEdge(edge);
      graph.setPath(edge, bends);
    }
    graph.removeDataMap(LayoutKeys.EDGE_LABEL_KEY) ;
    graph.removeDataMap(LayoutKeys.NODE_LABEL_KEY) ;

    // Only maps that existed before prepare() are put back, so a null original leaves its key
    // unset.
    if (edgeLabels != null)
      graph.addDataMap(LayoutKeys.EDGE_LABEL_KEY, edgeLabels);

    if (nodeLabels != null)
      graph.addDataMap(LayoutKeys.NODE_LABEL_KEY, nodeLabels);

    graph.disposeEdgeMap(savedEdgeLabels);
    graph.disposeEdgeMap(savedNodeLabels);

  }

  public void swapLabels(EdgeValueMap labels1, EdgeValueMap labels2) {
    for (EdgeCursor ec = edgeList.edges(); ec.ok(); ec.next()) {
      Edge edge = ec.edge();
      Object obj1 = labels1.get(edge);
      labels1.set(edge, labels2.get(edge));
      labels2.set(edge, obj1);
    }
  }

}
