// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.RenderingHints;

public class GraphView {
  /** The view an event came from: the source itself when it is a view. */
  public static GraphView findView(Object source) {
    return source instanceof GraphView ? (GraphView) source : null;
  }

  private final RenderingHints renderingHints = new RenderingHints(null);

  public RenderingHints getRenderingHints() {
    return renderingHints;
  }

  private Graph graph;
  private double zoom = 1.0;
  private boolean interactive = true;
  private BackgroundRenderer backgroundRenderer = new DefaultBackgroundRenderer(this);

  public GraphView() {
  }

  public GraphView(Graph graph) {
    this.graph = graph;
  }

  /** The graph the view shows. */
  public Graph getGraph() {
    return graph;
  }

  public double getZoom() {
    return zoom;
  }

  public void setZoom(double zoom) {
    this.zoom = zoom;
  }

  public void setInteractive(boolean interactive) {
    this.interactive = interactive;
  }

  public BackgroundRenderer getBackgroundRenderer() {
    return backgroundRenderer;
  }

  public void setBackgroundRenderer(BackgroundRenderer renderer) {
    this.backgroundRenderer = renderer;
  }

  /** Redraws the view; the stand-in view draws nothing. */
  public void updateView() {
  }

  /** Ends the view's current edit. */
  public void finish() {
  }
}
