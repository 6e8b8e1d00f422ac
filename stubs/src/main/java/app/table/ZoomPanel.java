// Stand-in for the host platform: only what the parts call.
package app.table;

public class ZoomPanel {
  private final NodeIndex index = new NodeIndex();

  public static NodeIndex getNodeIndex(ZoomPanel panel) {
    return panel.index;
  }
}
