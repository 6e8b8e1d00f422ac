// Stand-in for the host platform: only what the parts call.
package app.table;

public class GraphView {
  /** The view an event came from: the source itself when it is a view. */
  public static GraphView findView(Object source) {
    return source instanceof GraphView ? (GraphView) source : null;
  }
}
