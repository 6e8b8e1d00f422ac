// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** A view of a graph: its component and canvas, zoom, grid and modes. */
public class Graph2DView {
  private final JPanel component = new JPanel();
  private final JPanel canvas = new JPanel();
  private final DefaultBackgroundRenderer backgroundRenderer = new DefaultBackgroundRenderer();
  private final Graph2DRenderer renderer = new Graph2DRenderer();
  private final List<ViewMode> viewModes = new ArrayList<>();
  private Graph2D graph;
  private double zoom = 1;
  private double viewX;
  private double viewY;
  /**
   * The grid, antialiasing and fit-on-resize fields are only stored and read back: the stub's
   * canvas is a plain panel that draws no graph or grid, where the real view paints with these
   * settings.
   */
  private boolean gridVisible;
  private double gridResolution;
  private Color gridColor;
  private int gridType;
  private boolean antialiased;
  private boolean fitContentOnResize;
  /**
   * Stored but never read in this stub; the real view uses it to switch to simpler painting when
   * zoomed out below it.
   */
  private double paintDetailThreshold;

  public Graph2DView() {
    component.add(canvas);
  }

  public Graph2DView(Graph2D graph) {
    this();
    setGraph2D(graph);
  }

  public Graph2D getGraph2D() {
    return graph;
  }

  public void setGraph2D(Graph2D graph) {
    this.graph = graph;
    if (graph != null) graph.registerView(this);
  }

  public JComponent getJComponent() {
    return component;
  }

  public JComponent getComponent() {
    return component;
  }

  public JComponent getCanvasComponent() {
    return canvas;
  }

  public BackgroundRenderer getBackgroundRenderer() {
    return backgroundRenderer;
  }

  public Graph2DRenderer getGraph2DRenderer() {
    return renderer;
  }

  public void updateView() {
    component.repaint();
  }

  public double getZoom() {
    return zoom;
  }

  public void setZoom(double zoom) {
    this.zoom = zoom;
  }

  /** The view's top left corner in graph coordinates. */
  public java.awt.Point getViewPoint() {
    return new java.awt.Point((int)viewX, (int)viewY);
  }

  public void setViewPoint2D(double x, double y) {
    viewX = x;
    viewY = y;
  }

  public int toViewCoordX(double x) {
    return (int)((x - viewX) * zoom);
  }

  public int toViewCoordY(double y) {
    return (int)((y - viewY) * zoom);
  }

  /** The box around the graph's node realizers (empty without nodes). */
  public Rectangle getWorldRect() {
    Rectangle box = null;
    if (graph != null) {
      for (com.intellij.openapi.graph.base.Node node : graph.getNodeArray()) {
        NodeRealizer r = graph.getRealizer(node);
        Rectangle nodeBox = new Rectangle((int)r.getX(), (int)r.getY(), (int)Math.ceil(r.getWidth()), (int)Math.ceil(r.getHeight()));
        box = box == null ? nodeBox : box.union(nodeBox);
      }
    }
    return box == null ? new Rectangle() : box;
  }

  public boolean isGridVisible() {
    return gridVisible;
  }

  public void setGridVisible(boolean visible) {
    gridVisible = visible;
  }

  public void setGridResolution(double resolution) {
    gridResolution = resolution;
  }

  public double getGridResolution() {
    return gridResolution;
  }

  public void setGridColor(Color color) {
    gridColor = color;
  }

  public Color getGridColor() {
    return gridColor;
  }

  public void setGridType(int type) {
    gridType = type;
  }

  public int getGridType() {
    return gridType;
  }

  public void setAntialiasedPainting(boolean antialiased) {
    this.antialiased = antialiased;
  }

  public boolean getAntialiasedPainting() {
    return antialiased;
  }

  public void setFitContentOnResize(boolean fit) {
    fitContentOnResize = fit;
  }

  public boolean getFitContentOnResize() {
    return fitContentOnResize;
  }

  public void setPaintDetailThreshold(double threshold) {
    paintDetailThreshold = threshold;
  }

  public void addViewMode(ViewMode mode) {
    if (!viewModes.contains(mode)) viewModes.add(mode);
  }

  public void removeViewMode(ViewMode mode) {
    viewModes.remove(mode);
  }

  public List<ViewMode> getViewModes() {
    return viewModes;
  }
}
