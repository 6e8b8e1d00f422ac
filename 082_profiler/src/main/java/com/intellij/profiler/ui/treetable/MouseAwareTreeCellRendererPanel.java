/*
 * Tracks which child of a tree cell renderer is under the mouse so that child can be highlighted
 * and show a hand cursor. The constructor hooks mouse, motion, wheel and property listeners into
 * the tree and adds a private CellRendererPane to it, and clear() removes them all again. On each
 * event, processMouseMovements takes the row nearest the pointer, has the subclass configure
 * itself as that row's renderer and lays it out at the row bounds. It then tests the subclass's
 * highlightables against the pointer and stores the hit in a HighlightState read by the getters,
 * repainting both the old and the new area. Press, click and release reach the subclass hooks only
 * while something is highlighted.
 */
package com.intellij.profiler.ui.treetable;

import com.intellij.ui.CellRendererPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MouseAwareTreeCellRendererPanel extends CellRendererPanel implements TreeCellRenderer {

  @NotNull protected final JTree tree;
  /**
   * When false, the hand and default cursor switching is skipped and the tree's cursor is left
   * alone.
   */
  protected boolean isUpdateCursor = true;

  /**
   * The listener and pane fields are initialised before this body runs, so they are already
   * non-null when registered here.
   */
  protected MouseAwareTreeCellRendererPanel(@NotNull JTree tree) {
    this.tree = tree;
    this.tree.addMouseListener(listener);
    this.tree.addMouseMotionListener(listener);
    this.tree.addMouseWheelListener(listener);
    this.tree.addPropertyChangeListener(propertyListener);
    this.tree.add(renderer);
  }

  /**
   * -1 while nothing is highlighted.
   */
  public int getHighlightedRow() {
    return highlight.row;
  }

  @Nullable
  public Object getHighlightedValue() {
    return highlight.value;
  }

  @Nullable
  public JComponent getHighlightedComponent() {
    return highlight.component;
  }

  protected void mousePressed(MouseEvent event) { }

  protected void mouseClicked(MouseEvent event) { }

  protected void mouseReleased(MouseEvent event) { }

  /**
   * Subclasses can return false to keep a row from highlighting; the default allows every row.
   */
  @SuppressWarnings("SameReturnValue")
  public boolean isHighlightEnabled(int row, Object value) {
    return true;
  }

  /**
   * Repeats the hit test at the pointer's current screen position, converted to tree coordinates,
   * for cases where the content moved under a still pointer, such as after wheel scrolling.
   */
  public void update() {
    Point location = MouseInfo.getPointerInfo().getLocation();
    SwingUtilities.convertPointFromScreen(location, tree);
    processMouseMovements(location);
  }

  /**
   * Bounds of these components are read relative to this panel, which is laid out at the row's
   * origin.
   */
  protected abstract JComponent @NotNull [] getHighlightables();

  /**
   * Also called when the tree gets another cell renderer. The cursor is not reset here.
   */
  public void clear() {
    tree.remove(renderer);
    tree.removeMouseListener(listener);
    tree.removeMouseMotionListener(listener);
    tree.removeMouseWheelListener(listener);
    tree.removePropertyChangeListener(propertyListener);
    highlight.clear();
  }

  private void processMouseMovements(@NotNull Point mousePosition) {
    TreePath path = tree.getClosestPathForLocation(mousePosition.x, mousePosition.y);
    int row = tree.getRowForPath(path);
    // The point may lie past the last row; the closest row is still used, and the bounds test
    // below rejects a point outside the components.
    if (row >= 0 && isHighlightEnabled(row, Objects.requireNonNull(path).getLastPathComponent())) {
      boolean selected = tree.isRowSelected(row);
      boolean expanded = tree.isExpanded(row);
      Object value = Objects.requireNonNull(path).getLastPathComponent();
      boolean leaf = tree.getModel().isLeaf(value);
      boolean focus = tree.hasFocus();
      Component component = getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);
      // Highlightable bounds are only meaningful if this panel is the component that was just
      // configured and laid out.
      if (component != this) {
        throw new IllegalStateException("MouseAwareTreeCellRendererPanel must return itself");
      }
      Rectangle bounds = tree.getRowBounds(row);
      // The pane gives the panel a parent while it is sized and validated, so its children get
      // real bounds; it is removed straight after.
      renderer.add(component);
      component.setBounds(bounds);
      component.validate();
      renderer.removeAll();
      for (JComponent highlightable : getHighlightables()) {
        Rectangle b = highlightable.getBounds();
        // Moves child bounds into tree coordinates: a child at (20, 2) in a row at (40, 100) is
        // tested at (60, 102).
        b.x += bounds.x;
        b.y += bounds.y;
        if (highlightable.isVisible() && b.contains(mousePosition)) {
          // Skips repainting while the pointer stays on the same target, so plain motion inside it
          // costs nothing.
          if (!highlight.equalsTo(highlightable, b, value, row)) {
            // The old area is repainted before it is overwritten, so the previous highlight is
            // erased.
            highlight.repaint(tree);
            highlight.setComponent(highlightable, b, value, row);
            if (isUpdateCursor) tree.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            tree.repaint(b);
          }
          // The first visible hit in array order wins when highlightables overlap.
          return;
        }
      }
    }
    // Reached when there is no row, the row is disabled, or the pointer is over no visible
    // highlightable.
    highlight.repaint(tree);
    highlight.clear();
    // Reset the cursor as well.
    if (isUpdateCursor) tree.setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Holds the current hit. A null component and row -1 mean nothing is highlighted. equalsTo
   * compares the component by identity and the bounds and value by equals.
   */
  private static final class HighlightState {
    private JComponent component;
    private final Rectangle componentBounds = new Rectangle();
    private Object value;
    private int row = -1;

    public void setComponent(JComponent component, Rectangle componentBounds, Object value, int row) {
      this.component = component;
      this.componentBounds.setBounds(componentBounds);
      this.value = value;
      this.row = row;
    }

    public void clear() {
      component = null;
      componentBounds.setBounds(0, 0, 0,0);
      value = null;
      row = -1;
    }

    public boolean equalsTo(JComponent component, Rectangle componentBounds, Object value, int row) {
      return row == this.row &&
             component == this.component &&
             Objects.equals(componentBounds, this.componentBounds) &&
             Objects.equals(value, this.value);
    }

    public void repaint(JTree tree) {
      if (component != null) tree.repaint(componentBounds);
    }
  }

  @NotNull private final HighlightState highlight = new HighlightState();

  @NotNull private final CellRendererPane renderer = new CellRendererPane();

  private final MouseAdapter listener = new MouseAdapter() {
    @Override
    public void mousePressed(MouseEvent e) {
      // Press, click and release are forwarded only over a highlighted part. The hit test then
      // runs again, because the handler may have changed the row.
      if (highlight.component != null) {
        MouseAwareTreeCellRendererPanel.this.mousePressed(e);
        processMouseMovements(e.getPoint());
      }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
      if (highlight.component != null) {
        MouseAwareTreeCellRendererPanel.this.mouseClicked(e);
        processMouseMovements(e.getPoint());
      }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      if (highlight.component != null) {
        MouseAwareTreeCellRendererPanel.this.mouseReleased(e);
        processMouseMovements(e.getPoint());
      }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
      // On exit the point normally lies outside every highlightable, so the highlight and cursor
      // are cleared.
      processMouseMovements(Objects.requireNonNull(e).getPoint());
    }

    @Override
    public void mouseExited(MouseEvent e) {
      processMouseMovements(Objects.requireNonNull(e).getPoint());
    }

    @Override
    public void mouseMoved(MouseEvent e) {
      processMouseMovements(Objects.requireNonNull(e).getPoint());
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
      // A Swing component with a wheel listener keeps wheel events from its parents, so the event
      // is passed on by hand to let the enclosing scroller still scroll.
      tree.getParent().dispatchEvent(e);
      update();
    }
  };

  private final PropertyChangeListener propertyListener = new PropertyChangeListener() {
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // Once the tree switches to another renderer, this panel detaches itself.
      if ("cellRenderer".equals(evt.getPropertyName()) && evt.getNewValue() != MouseAwareTreeCellRendererPanel.this) {
        clear();
      }
    }
  };
}
