// Stand-in for the host platform: only what the parts call.
package app.layout.random;

import app.layout.LayoutGraph;
import app.layout.LayoutParameters;
import app.layout.Layouter;
import java.awt.Rectangle;

/** The random layouter: each node's box is placed at random within the bounds, from the seed. */
public class GraphTree implements Layouter {
  private final LayoutParameters parameters = new LayoutParameters();
  private Rectangle bounds;
  private long seed;

  public LayoutParameters getParameters() {
    return parameters;
  }

  public void setBounds(Rectangle bounds) {
    this.bounds = bounds;
  }

  public void setSeed(long seed) {
    this.seed = seed;
  }

  public void doLayout(LayoutGraph graph) {
    if (bounds == null) return;
    java.util.Random random = new java.util.Random(seed);
    for (app.base.NodeCursor c = graph.nodes(); c.valid(); c.next()) {
      app.base.GraphNode n = c.current();
      graph.setLocation(n, new app.geom.Point(bounds.x + random.nextDouble() * Math.max(0, bounds.width - graph.widthOf(n)),
                                              bounds.y + random.nextDouble() * Math.max(0, bounds.height - graph.heightOf(n))));
    }
  }
}
