// Stand-in for the host platform: only what the parts call.
package app.table;

import app.graph.Item;
import app.tree.view.Marker;
import java.awt.geom.Rectangle2D;
import java.net.URL;

/** The cell that draws one item of a table view: its label, position and bounds. */
public class Graph {
  private final NodeIndex index;
  private final Item item;
  private final Marker marker = new Marker();
  private final Rectangle2D.Double bounds = new Rectangle2D.Double();
  private String label;
  private URL url;
  private boolean saved;

  public Graph() {
    this(null, null);
  }

  public Graph(NodeIndex index, Item item) {
    this.index = index;
    this.item = item;
  }

  public NodeIndex index() {
    return index;
  }

  public Item getItem() {
    return item;
  }

  public Marker marker() {
    return marker;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public double getX() {
    return bounds.x;
  }

  public double getY() {
    return bounds.y;
  }

  public void setPosition(double x, double y) {
    bounds.x = x;
    bounds.y = y;
  }

  public Rectangle2D.Double getBounds() {
    return new Rectangle2D.Double(bounds.x, bounds.y, bounds.width, bounds.height);
  }

  public void setBounds(Rectangle2D r) {
    bounds.setRect(r);
  }

  /** Where the graph was read from or is saved to. */
  public URL getUrl() {
    return url;
  }

  public void setUrl(URL url) {
    this.url = url;
  }

  private GraphView currentView;

  /** The view the graph is shown in: a view of its own until another is set. */
  public GraphView getCurrentView() {
    if (currentView == null) {
      currentView = new GraphView(this);
    }
    return currentView;
  }

  public void setCurrentView(GraphView view) {
    this.currentView = view;
  }

  public void removeView(GraphView view) {
    if (currentView == view) {
      currentView = null;
    }
  }

  /** Marks the graph as saved, with no changes left to save. */
  public void markSaved() {
    saved = true;
  }
}
