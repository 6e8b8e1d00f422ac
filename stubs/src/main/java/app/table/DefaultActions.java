// Stand-in for the host platform: only what the parts call.
package app.table;

/** The editor's default actions by key. */
public class DefaultActions {
  public static final String NODE_ACTION = "NODE_ACTION";
  public static final String EDGE_ACTION = "EDGE_ACTION";

  public DefaultActions(EditorView editor) {
  }

  /** The default actions: the stand-in has none of its own. */
  public javax.swing.ActionMap createActionMap() {
    return new javax.swing.ActionMap();
  }
}
