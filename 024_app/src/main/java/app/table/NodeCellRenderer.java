/*
 * Paints a node either as a plain filled and outlined rectangle or with a Swing component obtained
 * from a cell renderer for the node's data map value. For a real paint in a GraphView, the
 * component is briefly placed, inside one shared holder, into the view's canvas with double
 * buffering off across its tree, painted at the node's position, and everything is undone in a
 * finally block. Preview mode, no reachable view, or a renderer result that is not a JComponent
 * all fall back to the rectangle.
 */
package app.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import app.graph.DataMap;
import app.graph.NodeRenderer;

public class NodeCellRenderer extends BaseRealizer implements ViewConfig {

  private DataMap nodeMap;
  private CellRenderer renderer;
  /**
   * One holder is reused for every paint and attached to the canvas only during rendering, which
   * is why that step runs under the instance lock.
   */
  private final JComponent holder;
  private static final long KEY = LookupEntry.create(-4078181603474543560L, -7875033760826281952L, null).derive(59144781678171L);
  public static final NodeRenderer DEFAULT = new DefaultRenderer();

  public CellRenderer getRenderer() {
    return this.renderer;
  }

  public DataMap getNodeMap() {
    return this.nodeMap;
  }

  public NodeCellRenderer( CellRenderer renderer, DataMap map ) {
    this.holder = new RendererHolder(this);
    this.renderer = renderer;
    this.nodeMap = map;
  }

  /**
   * Fill and outline are drawn only for non-null colours, with coordinates truncated to int: x
   * 10.7 and width 5.9 cover 10 to 15.
   */
  public void paintScene( final DebugFlags realizer, final Graphics2D graphics ) {
    final boolean selected = this.isSelected(realizer,
        graphics);
    final Color fillColor = this.getFillColor(realizer,
        selected);
    if (fillColor != null) {
      graphics.setColor(fillColor);
      graphics.fillRect((int) realizer.getX(),
          (int) realizer.getY(), (int) realizer.getWidth(), (int) realizer.getHeight());
    }
    final Color outlineColor = this.getLineColor(realizer,
        selected);
    if (outlineColor != null) {
      graphics.setColor(outlineColor);
      graphics.drawRect((int) realizer.getX(),
          (int) realizer.getY(), (int) realizer.getWidth(), (int) realizer.getHeight());
    }
  }

  protected Component createComponent( final GraphView view, final DebugFlags realizer,
      final boolean selected ) {
    return this.renderer.getNodeCellRendererComponent(view, realizer,
        this.nodeMap.get(realizer.getNode()), selected);
  }

  protected void paintCellRenderer( final DebugFlags realizer, final Graphics2D graphics, final boolean previewMode ) {
    final boolean debug = DebugFlags.DEBUG;
    if (!previewMode) {
      // Nodes under one unit wide or high draw nothing at all, not even the rectangle.
      if (realizer.getHeight() < 1 || realizer.getWidth() < 1) {
        return;
      }
      GraphView view = null;
      // Render hints on the graphics take precedence; the graph's current target is consulted only
      // when there are none.
      final RenderState hintsObj = RenderHints.getState(graphics);
      Target someTarget = null;
      if (hintsObj != null) {
        someTarget = hintsObj.getTarget();
        if (debug) {
          someTarget = null;
        }
      } else if (realizer.getNode() != null && realizer.getNode().getGraph() != null) {
        someTarget = ((Graph) realizer.getNode().getGraph()).getCurrentTarget();
        if (debug) {
          someTarget = null;
        }
      }
      Container container = null;
      if (someTarget != null && someTarget instanceof GraphView) {
        container = ((GraphView) someTarget).getCanvasComponent();
        view = (GraphView) someTarget;
      }
      if (view != null) {
        // The lock stops two paints on this renderer from using the shared holder at once.
        synchronized (this) {
          final boolean selected = this.isSelected(realizer,
              graphics);
          final Component component = this.createComponent(view, realizer, selected);

          if (component != null && component instanceof JComponent) {
            final JComponent renderComponent = (JComponent) component;
            final double x = realizer.getX();
            final double y = realizer.getY();
            // Components that had double buffering on are marked so that restoring afterwards
            // re-enables only those.
            this.disableDoubleBuffering(renderComponent);
            container.add(this.holder);
            this.holder.add(renderComponent);
            graphics.translate(x, y);
            try {
              renderComponent.setBounds(0, 0, (int) realizer.getWidth(),
                  (int) realizer.getHeight());
              renderComponent.validate();
              renderComponent.paint(graphics);
            }
            finally {
              graphics.translate(-x, -y);
              container.remove(this.holder);
              this.holder.remove(renderComponent);
              this.restoreDoubleBuffering(renderComponent);
            }

          } else {
            this.paintScene(realizer, graphics);
          }
          return;
        }
      }

      this.paintScene(realizer, graphics);
      if (!debug) {
        return;
      }
    }
    // Preview mode goes straight here, skipping the size check and the component path.
    this.paintScene(realizer, graphics);
  }

  /**
   * Recurses through JComponent children from last to first; only components that were double
   * buffered get the marker property.
   */
  private void disableDoubleBuffering( final JComponent comp ) {
    final long key = KEY ^ 0x1af82cab1470L;
    final boolean debug = DebugFlags.DEBUG;
    if (comp.isDoubleBuffered()) {
      comp.putClientProperty("NodeCellRendererPainter.WAS_DOUBLE_BUFFERED",
          Boolean.TRUE);
      comp.setDoubleBuffered(false);
    }

    int index = comp.getComponentCount() - 1;
    while (index >= 0) {
      final Component component = comp.getComponent(index);

      if (component instanceof JComponent) {
        this.disableDoubleBuffering((JComponent) component);
      }

      --index;
      if (debug) {
        break;
      }
    }
  }

  /**
   * Clears the marker after restoring so a later paint starts from the component's real setting.
   */
  private void restoreDoubleBuffering( final JComponent comp ) {
    final long key = KEY ^ 0x2a664f7807f7L;
    final boolean debug = DebugFlags.DEBUG;
    if (comp.getClientProperty("NodeCellRendererPainter.WAS_DOUBLE_BUFFERED") == Boolean.TRUE) {
      comp.setDoubleBuffered(true);
      comp.putClientProperty("NodeCellRendererPainter.WAS_DOUBLE_BUFFERED", null);
    }

    int index = comp.getComponentCount() - 1;
    while (index >= 0) {
      final Component component = comp.getComponent(index);

      if (component instanceof JComponent) {
        this.restoreDoubleBuffering((JComponent) component);
      }

      --index;
      if (debug) {
        break;
      }
    }
  }
}
