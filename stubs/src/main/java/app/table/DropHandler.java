// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/** Handles what is dragged over or dropped on a view. */
public interface DropHandler {
  default Object handleDragEvent(DropTargetDragEvent e) {
    return null;
  }

  default Object handleDropEvent(DropTargetDropEvent e) {
    return null;
  }
}
