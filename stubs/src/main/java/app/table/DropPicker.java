// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.dnd.DropTargetEvent;

/** Finds what a drag carries: the item being dragged, which any drop accepts. */
public class DropPicker {
  private Object dragged;

  public void setDragged(Object dragged) {
    this.dragged = dragged;
  }

  public Object findItem(DropTargetEvent event) {
    return dragged;
  }

  public boolean canDrop(DropTargetEvent event) {
    return dragged != null;
  }

  public boolean accepts(DropTargetEvent event) {
    return dragged != null;
  }
}
