// Stand-in for the host platform: only what the parts call.
package app.table;

/** The buttons that scroll a view step by step. */
public class NavigationPanel extends javax.swing.JPanel {
  public final GraphView view;
  /** Whether a step is measured on the screen (divided by the zoom) rather than in the graph. */
  public boolean relativeSteps;
  private final double step;

  public NavigationPanel(GraphView view, double step) {
    this.view = view;
    this.step = step;
  }

  public double step() {
    return step;
  }
}
