// Stand-in for the host platform: only what the parts call.
package app.graph;

import app.table.FigureBuilder;

/** A change of the selection of an element of a graph. */
public class GraphSelectionEvent extends app.table.Graph2DSelectionEvent {
  private final FigureBuilder graph;
  private final Object subject;

  public GraphSelectionEvent(FigureBuilder graph, Object subject) {
    this.graph = graph;
    this.subject = subject;
  }

  public FigureBuilder getGraph() {
    return graph;
  }

  /** The element whose selection changed. */
  public Object getSubject() {
    return subject;
  }
}
