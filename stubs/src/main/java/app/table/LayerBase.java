// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.Graphics2D;

public class LayerBase {
  public void paintContent(Graphics2D g) {
  }
}
