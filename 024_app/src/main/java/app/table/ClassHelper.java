package app.table;

import app.geom.Position;

/**
 * The overview's drag-and-drop helper: the item being dragged, the editor, overlay and picker the
 * drop handlers use, and the end of a drop.
 */
public class ClassHelper {
  /** The drag event class, once loaded. */
  public static Class<?> dragEventClass;

  /** Whether drops are previewed on the overlay, and whether the model's overlay snaps them. */
  boolean overlayEnabled;
  boolean modelEnabled;

  private Object active;
  private final TableEditor editor = new TableEditor();
  private final DropOverlay overlay = new DropOverlay();
  private final DropPicker picker = new DropPicker();

  /** Loads a class by name. */
  public static Class<?> load(String name) throws ClassNotFoundException {
    return Class.forName(name);
  }

  /** Sets what is being dragged; null when no drag is on. */
  public static void setActive(ClassHelper helper, Object active) {
    helper.active = active;
    helper.picker.setDragged(active);
  }

  public boolean isActive() {
    return active != null;
  }

  TableEditor getEditor() {
    return editor;
  }

  static DropOverlay overlayOf(ClassHelper helper) {
    return helper.overlay;
  }

  static DropPicker pickerOf(ClassHelper helper) {
    return helper.picker;
  }

  /** Whether drops on the view snap to its grid: the view has none. */
  static boolean snapping(TableView view) {
    return false;
  }

  /** Sets the point a snapping drop ends at: there is no grid to keep it for. */
  static void setDropPoint(TableView view, Position point) {
  }

  /** Moves the dropped item to the point. */
  boolean moveItem(TableView view, TableItem item, double x, double y) {
    item.setLocation(x, y);
    return true;
  }

  /** Ends the drop: no drag is on any more. */
  void finishDrop(TableView view) {
    setActive(this, null);
  }
}
