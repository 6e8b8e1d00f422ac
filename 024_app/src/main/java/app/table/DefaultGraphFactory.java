/*
 * Creates each new graph as a plain Graph and leaves node and edge creation to the graph model
 * passed in; the hints and context arguments are not used.
 */
package app.table;

import app.graph.Edge;
import app.graph.GraphFactory;
import app.graph.GraphModel;
import app.graph.Node;

public class DefaultGraphFactory implements GraphFactory {

  public GraphModel createGraph( Object hints ) {
    return new Graph();
  }

  public Node createNode( GraphModel topology, Object context ) {
    return topology.createNode();
  }

  public Edge createEdge( GraphModel topology, Node start, Node end, Object context ) {
    return topology.createEdge(start, end);
  }
}
