package graph.layout.sweep;

import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.EdgeSequence;
import graph.base.Node;
import graph.base.NodeCursor;
import graph.base.NodeValueMap;
import graph.base.WritableDataMap;
import graph.geom.PointD;
import graph.layout.DataProvider;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies a graph into another one using a given mapping of the coppied nodes
 * to the target nodes. Edges which are not mapped are added, edges which are
 * mapped are used.
 * This class is used by the sweep layouter to construct a third graph (the
 * mapping of the second graph which is the image of the layout solution to
 * be transoformed in the first graph).
 */


class GraphCopier {
  
  private DataProvider sourceGraph;
  private DataProvider targetGraph;
  private Map nodeMapping;
  /**
   * Keyed by node center point, so source nodes at the same point share one target node.
   */
  private final Map copiedNodes = new HashMap();
  /**
   * Marks target nodes reached from a degree-1 source node through the mapping. Only edge ends at
   * those nodes get an explicit end point.
   */
  private NodeValueMap markers;
  private NodeCursor cursor;
  private EdgeSequence resultEdges;
  

  /** 
   * Creates a new instance of GraphCoppier
   * 
   */
  private GraphCopier() {

  }
  
  
  
  /**
   * Must run before each copy. It creates a fresh result sequence and a marker map on the target
   * graph.
   */
  private void setUp(DataProvider target, DataProvider source, Map mapping) {
    sourceGraph = source;
    targetGraph = target;
    nodeMapping = mapping;
    resultEdges = new EdgeSequence();
    markers = target.createNodeMap();
    cursor = null;
  }
  
  /**
   * Disposes the marker map and drops the graph references. resultEdges is kept so copyGraph can
   * still return it.
   */
  private void reset() {
    copiedNodes.clear();
    targetGraph.disposeNodeMap(markers);
    cursor = null;
    sourceGraph = null ;
    targetGraph = null;
    nodeMapping = null;
  }
  
  /**
   * Coppies an edge to the target graph. When necessary edges are added 
   * for mapping it.
   */
  EdgeSequence copyGraph(DataProvider target, DataProvider source, Map mapping,
      Map orig)
  {
    setUp(target, source, mapping);
  
        WritableDataMap addEdgeLabels = null ;
        WritableDataMap addEdgeLabels2 = null ;
    
        // Labels are written only when both end-key maps exist and are writable; otherwise they
        // are skipped.
        if ((targetGraph.getDataMap(EdgeEndKeys.SOURCE) instanceof WritableDataMap)
        &&  (targetGraph.getDataMap(EdgeEndKeys.TARGET) instanceof WritableDataMap)) {
          addEdgeLabels = (WritableDataMap)targetGraph.getDataMap(EdgeEndKeys.SOURCE) ;
          addEdgeLabels2 = (WritableDataMap)targetGraph.getDataMap(EdgeEndKeys.TARGET) ;
        }
    
    for (EdgeCursor edges = source.edges(); edges.ok(); edges.next()) {
      Edge edge = edges.edge();
      Node src = mapNode(edge.source());
      Node tgt = mapNode(edge.target());
     
      Edge newEdge = target.createEdge(src, tgt);
      resultEdges.add(newEdge);
      
      // An end mapped onto an existing target node is pinned to the source node's center. The orig
      // map, keyed by that point, supplies its label.
      if (markers.getBool(src)) {
        PointD srcPoint = source.getCenter(edge.source()) ;
        target.setSourcePoint(newEdge, srcPoint) ;
        if (orig!=null && addEdgeLabels != null) { 
          addEdgeLabels.set(newEdge, orig.get(srcPoint)) ;
        }
      }
      
      if (markers.getBool(tgt)) {
        PointD tgtPoint = source.getCenter(edge.target()) ;
        target.setTargetPoint(newEdge, tgtPoint) ;
        if (orig!=null && addEdgeLabels2 != null) { 
          addEdgeLabels2.set(newEdge, orig.get(tgtPoint)) ;
        }
      }
    }
    
    reset();
    // The sequence holds both the copied edges and the connector edges built in mapNode.
    return resultEdges;
  }
  
  /**
   * Maps the node <tt>n</tt> of the source graph to the target graph.
   */
  private Node mapNode(Node n) {
    PointD p = sourceGraph.getCenter(n) ;
    // A node whose center is not in the mapping is copied, reusing any node already made at that
    // center.
    if (nodeMapping != null && nodeMapping.containsKey(p)) {
      //We encountered an space node who's target is known.
      if (n.degree() == 1) {
        //This is a terminal node
        Node result = (Node)nodeMapping.get(p);
        markers.setBool(result, true);
        return result;
      } else if (copiedNodes.containsKey(p)) {
        return (Node)copiedNodes.get(p);
      } else {
        //We have to build an edge, because it is not copied yet.
        Node nn = copyNode(n);
        Node target = (Node)nodeMapping.get(p);
        // A connector edge joins the copy to its mapped target and ends at the shared center.
        // Later visits find the copy in copiedNodes and add no second connector.
        Edge ne = targetGraph.createEdge(nn, target);
        targetGraph.setTargetPoint(ne, p);
        resultEdges.add(ne);
        
        return nn;
      }
      
    }
    return copyNode(n);
  }
  
  /**
   * Copies the node to the target graph.
   */
  private Node copyNode(Node n) {
    PointD p = sourceGraph.getCenter(n);
    if (copiedNodes.containsKey(p)) {
      return (Node) copiedNodes.get(p);
    } else {
      Node r = targetGraph.createNode();
      targetGraph.setCenter(r, p);
      copiedNodes.put(p, r);
      return r;
    }
  }

  GraphCopier(GraphCopierAccess access) {
    this();
  }

}
