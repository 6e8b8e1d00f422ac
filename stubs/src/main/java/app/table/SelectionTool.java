// Stand-in for the host platform: only what the parts call.
package app.table;

/** A tool that queues a selection and applies it in its mode. */
public class SelectionTool {
  private final SelectionMode mode;
  private Selection pending;

  public SelectionTool(SelectionMode mode) {
    this.mode = mode;
  }

  public static Selection getPending(SelectionTool tool) {
    return tool.pending;
  }

  public static void setPending(SelectionTool tool, Selection selection) {
    tool.pending = selection;
  }

  public static SelectionMode getMode(SelectionTool tool) {
    return tool.mode;
  }
}
