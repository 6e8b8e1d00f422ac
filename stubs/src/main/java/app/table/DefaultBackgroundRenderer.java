// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.Color;

/** Fills a view's background with a colour. */
public class DefaultBackgroundRenderer implements BackgroundRenderer {
  private GraphView view;
  private Color color = Color.WHITE;

  public DefaultBackgroundRenderer(GraphView view) {
    this.view = view;
  }

  public void setView(GraphView view) {
    this.view = view;
  }

  public void setColor(Color color) {
    this.color = color;
  }
}
