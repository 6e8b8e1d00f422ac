// Stand-in for the host platform: only what the parts call.
package app.layout.polyline;

/** The layer sweep of the polyline layout: each node's position in its layer, each edge's port groups and ranks. */
public class LayerSweeper {
  public int[] nodeOrder = new int[0];
  public int[] primaryGroup = new int[0];
  public int[] primaryRank = new int[0];
  public int[] secondaryGroup = new int[0];
  public int[] secondaryRank = new int[0];
  double[] positions = new double[0];
  /** The nodes of each layer. */
  public app.base.Chain[] layers = new app.base.Chain[0];
  private final app.base.NodeMap layerMap = new app.base.NodeMap();

  /** Each node's layer. */
  public static app.base.NodeMap layerMapOf(LayerSweeper sweeper) {
    return sweeper.layerMap;
  }

  public static double[] positionsOf(LayerSweeper sweeper) {
    return sweeper.positions;
  }
}
