// Stand-in for the host platform: only what the parts call.
package app.layout.random;

import app.layout.LayoutGraph;
import app.layout.LayoutParameters;
import app.layout.Layouter;
import java.awt.Rectangle;

/** The random layouter (the library's layout engine; the stand-in moves no node). */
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
  }
}
