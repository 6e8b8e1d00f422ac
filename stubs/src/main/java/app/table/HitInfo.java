// Stand-in for the host platform: only what the parts call.
package app.table;

/** What a hit test at a point of a view found. */
public class HitInfo {
  private final app.base.GraphNode node;

  public HitInfo(app.base.GraphNode node) {
    this.node = node;
  }

  /** The node hit, or null. */
  public app.base.GraphNode getHitNode() {
    return node;
  }
}
