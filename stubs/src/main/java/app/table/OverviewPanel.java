// Stand-in for the host platform: only what the parts call.
package app.table;

/** A small view of the whole graph that moves the graph's view. */
public class OverviewPanel extends javax.swing.JPanel {
  public final GraphView view;

  public OverviewPanel(GraphView view) {
    this.view = view;
  }

  /** Moves the view to the point; the stand-in moves at once, with no animation. */
  public void centerOn(double x, double y, double duration) {
    view.scrollTo(x, y);
  }
}
