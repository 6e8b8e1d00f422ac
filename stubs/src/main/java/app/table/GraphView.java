// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.RenderingHints;

public class GraphView extends javax.swing.JPanel {
  /** The view an event came from: the source itself when it is a view. */
  public static GraphView findView(Object source) {
    return source instanceof GraphView ? (GraphView) source : null;
  }

  /** The same lookup under the name the wheel handler uses. */
  public static GraphView forSource(Object source) {
    return findView(source);
  }

  private final ViewCanvas canvas = new ViewCanvas(this);

  {
    add(canvas);
  }

  /** The component the view draws on, where input listeners are added. */
  public javax.swing.JComponent getCanvas() {
    return canvas;
  }

  /** Scrolling or zooming by the wheel is the library's work: the stand-in does neither. */
  public void wheelScroll(int amount, boolean block, boolean zoom, boolean scrollBy, boolean zoomOut) {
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

  /** Sets the zoom; the world point at the middle of the canvas stays there. */
  public void setZoom(double zoom) {
    double halfWidth = canvas.getWidth() / 2.0;
    double halfHeight = canvas.getHeight() / 2.0;
    viewPoint.setLocation(viewPoint.x + halfWidth / this.zoom - halfWidth / zoom,
        viewPoint.y + halfHeight / this.zoom - halfHeight / zoom);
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

  private final java.awt.geom.Point2D.Double viewPoint = new java.awt.geom.Point2D.Double();
  private final javax.swing.JViewport viewport = new javax.swing.JViewport();

  /** The point of the graph the view shows at its place. */
  public java.awt.geom.Point2D getPosition() {
    return new java.awt.geom.Point2D.Double(viewPoint.x, viewPoint.y);
  }

  /** The same point as {@link #getPosition()}, under the name some files use. */
  public java.awt.geom.Point2D viewPoint() {
    return getPosition();
  }

  /** Moves the view to show the point of the graph at its place. */
  public void scrollTo(double x, double y) {
    viewPoint.setLocation(x, y);
  }

  /** The same as {@link #getZoom()}, under the name some files use. */
  public double zoom() {
    return getZoom();
  }

  /** The component the view is shown in, with the view's size. */
  public javax.swing.JViewport getViewport() {
    return viewport;
  }

  /** Repaints the view; the stand-in view draws nothing. */
  public void refresh() {
  }

  /** Ends the view's current edit. */
  public void finish() {
  }

  /** The canvas the view draws on, inside the view. */
  public ViewCanvas getCanvasComponent() {
    return canvas;
  }

  /** Moves the view so that the world point is at the middle of its canvas. */
  public void setCenter(double x, double y) {
    scrollTo(x - canvas.getWidth() / 2.0 / zoom, y - canvas.getHeight() / 2.0 / zoom);
  }

  /** The size of the canvas. */
  public java.awt.Dimension getVisibleSize() {
    return canvas.getSize();
  }

  private final java.awt.Rectangle worldRect = new java.awt.Rectangle();

  /** Sets the part of the world the view may show. */
  public void setWorldRect(int x, int y, int width, int height) {
    worldRect.setBounds(x, y, width, height);
  }

  public java.awt.Rectangle getWorldRect() {
    return new java.awt.Rectangle(worldRect);
  }

  private final Renderer renderer = new Renderer();

  /** The view's renderer: a plain one, which keeps no drawing order. */
  public Renderer getRenderer() {
    return renderer;
  }

  /** The zoom from which the view draws its details: the stand-in draws them at every zoom. */
  public double getDetailThreshold() {
    return 0;
  }
}
