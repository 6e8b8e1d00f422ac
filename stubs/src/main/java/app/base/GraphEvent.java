// Stand-in for the host platform: only what the parts call.
package app.base;

/** A change of a graph, of a type, with its data. */
public class GraphEvent extends app.graph.GraphEvent {
  private final Object source;

  public GraphEvent(Object source, byte type, Object data) {
    super(type, data);
    this.source = source;
  }

  public Object getSource() {
    return source;
  }

  /** The graph the event comes from. */
  public Graph getGraph() {
    return source instanceof Graph ? (Graph) source : null;
  }
}
