// Stand-in for the host platform: only what the parts call.
package app.table;

public class ZoomPanel {
  private final NodeIndex index = new NodeIndex();

  /** The model the panel zooms. */
  public Object model;

  /** Refreshed after each change of scale; none by default. */
  public PanelObserver observer;

  public static NodeIndex getNodeIndex(ZoomPanel panel) {
    return panel.index;
  }
}
