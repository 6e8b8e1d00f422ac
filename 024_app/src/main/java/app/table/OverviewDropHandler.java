/*
 * Handles drag-and-drop onto the view and shows live feedback. dragEnter resolves the dragged item
 * and converts the pointer to model coordinates. In overlay or model mode it also places a copy in
 * the overlay listener's diagram and records that copy's position. dragOver then shifts the item
 * by how far the pointer has moved since entry, and updates the editor's feedback painter. drop
 * and dragExit both run finishDrag, which re-adds the painter and listener and ends the view's
 * transaction. After that, drop asks the helper to move the picked item.
 */
package app.table;

import app.geom.Position;
import app.graph.Node;
import app.util.Rectangles;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;

class OverviewDropHandler implements DropTargetListener {

  /**
   * Pointer position in model space at drag entry; all drag movement is measured from this point.
   */
  private Point2D.Double modelPoint;

  private EventDispatcher dispatcher;
  private OverlayListener overlayListener;
  private Painter feedbackPainter;
  /**
   * In overlay or model mode, this is the hovered copy's position at entry; otherwise it is the
   * entry point itself.
   */
  private Point2D.Double dragOffset;

  private final TableView view;
  private final ClassHelper helper;

  /**
   * Item placed in the overlay diagram by dragEnter; it is null when dragEnter found no pickable
   * item.
   */
  private TableItem hovered;
  private final TableEditor editor;
  /**
   * Snap setting captured at entry. It decides whether dragOver gives the editor raw or snapped
   * coordinates, and whether drop passes the raw point to setDropPoint.
   */
  private boolean snapping;

  public OverviewDropHandler(ClassHelper helper, TableView view) {
    this.helper = helper;
    this.view = view;
    modelPoint = new Point2D.Double();
    dispatcher = new EventDispatcher(view);
    overlayListener = new OverlayListener(this);
    editor = helper.getEditor();
    feedbackPainter = editor.createPainter();
    dispatcher.add(overlayListener);
    dispatcher.add(feedbackPainter);
    dispatcher.add(ClassHelper.overlayOf(helper).listener());
    dragOffset = new Point2D.Double();
  }

  public void dragEnter(DropTargetDragEvent event) {
    // Cleared first, so a drag with no item never inherits the previous drag's snap setting.
    snapping = false;
    TableItem item = (TableItem) ClassHelper.pickerOf(helper).findItem(event);
    if (item == null) {
      // No pickable item means nothing is set up, so hovered is cleared for dragOver.
      hovered = null;
      return;
    }
    checkDragAccepted(event);
    Point location = event.getLocation();
    modelPoint.x = view.toModelX(location.x);
    modelPoint.y = view.toModelY(location.y);
    if (helper.overlayEnabled || helper.modelEnabled) {
      Diagram diagram = overlayListener.diagram;
      diagram.clearSelection();
      // The picked item itself is left alone; only its copy is placed at the pointer and used to
      // find the hovered diagram item.
      item = item.copy();
      item.setLocation(modelPoint.x, modelPoint.y);
      Node object = diagram.getObject(item);
      hovered = diagram.findItem(object);
      dragOffset.x = hovered.getPosX();
      dragOffset.y = hovered.getPosY();
    } else {
      dragOffset.x = modelPoint.x;
      dragOffset.y = modelPoint.y;
    }
    if (helper.overlayEnabled) {
      // In overlay mode the overlay listener leaves the view for the duration of the drag, and
      // finishDrag adds it back.
      view.removeListener(overlayListener);
    }
    if (helper.isActive()) {
      snapping = ClassHelper.snapping(view);
      if (canDrag()) {
        editor.update(view, modelPoint.x, modelPoint.y, feedbackPainter);
        view.addPainter(feedbackPainter);
        view.removePainter(feedbackPainter);
      }
    }
    // This relies on hovered having been set above, which the modelEnabled condition guarantees.
    if (helper.modelEnabled) {
      ArrayList list = new ArrayList(1);
      list.add(hovered.getObject());
      ClassHelper.overlayOf(helper).attach(view);
      ClassHelper.overlayOf(helper).dropAt(
          new Position(modelPoint.x, modelPoint.y),
          list,
          Collections.EMPTY_LIST,
          Collections.EMPTY_SET,
          Rectangles.convert(
              new Rectangle2D.Double(
                  hovered.getX(),
                  hovered.getY(),
                  hovered.getWidth(),
                  hovered.getHeight())));
      dispatcher.flush();
    }
  }

  private void checkDragAccepted(DropTargetDragEvent event) {
    if (!ClassHelper.pickerOf(helper).canDrop(event)) {
      event.rejectDrag();
    }
  }

  public void drop(DropTargetDropEvent event) {
    Point location = event.getLocation();
    double locationX = view.toModelX(location.x);
    double locationY = view.toModelY(location.y);
    Position dropPoint;
    // In model mode the drop point is snapped through the overlay. The unsnapped location is kept
    // for the plain case and for setDropPoint.
    if (helper.modelEnabled) {
      dropPoint = ClassHelper.overlayOf(helper).snapPoint(new Position(locationX, locationY));
    } else {
      dropPoint = new Position(locationX, locationY);
    }
    // Cleanup runs before the accept check, so a rejected drop still restores the painter, the
    // listener and the transaction.
    finishDrag();
    if (!ClassHelper.pickerOf(helper).accepts(event)) {
      event.rejectDrop();
      return;
    }
    try {
      event.acceptDrop(event.getDropAction());
      TableItem item = (TableItem) ClassHelper.pickerOf(helper).findItem(event);
      if (item == null) {
        event.dropComplete(false);
        return;
      }
      // the dragged copy keeps its offset to the point where the drag entered
      double dropX;
      double dropY;
      // Example: entry at (50,50) with the copy at (40,45) gives dragOffset (40,45), and a drop
      // point of (70,60) then places the item at (60,55).
      if (helper.overlayEnabled || helper.modelEnabled) {
        dropX = dragOffset.x + dropPoint.x - modelPoint.x;
        dropY = dragOffset.y + dropPoint.y - modelPoint.y;
      } else {
        dropX = locationX;
        dropY = locationY;
      }
      // The raw pointer position is passed only when snapping was on at entry; otherwise null is
      // passed.
      ClassHelper.setDropPoint(view, snapping ? new Position(locationX, locationY) : null);
      if (helper.moveItem(view, item, dropX, dropY)) {
        event.dropComplete(true);
        helper.finishDrop(view);
      } else {
        event.dropComplete(false);
      }
    } catch (RuntimeException ex) {
      event.dropComplete(false);
      throw ex;
    }
  }

  private void finishDrag() {
    view.addPainter(feedbackPainter);
    view.addListener(overlayListener);
    view.getTransaction().end();
    if (helper.modelEnabled) {
      ClassHelper.overlayOf(helper).detach();
      dispatcher.flush();
    }
  }

  public void dragExit(DropTargetEvent event) {
    finishDrag();
  }

  public void dropActionChanged(DropTargetDragEvent event) {
    checkDragAccepted(event);
  }

  public void dragOver(DropTargetDragEvent event) {
    TableItem item = hovered;
    // Repositioning needs overlay mode and an item from dragEnter, while editor feedback only
    // needs the editor to be enabled.
    boolean record = helper.overlayEnabled && item != null;
    boolean canDrag = canDrag();
    if (record || canDrag) {
      Point location = event.getLocation();
      double locationX = view.toModelX(location.x);
      double locationY = view.toModelY(location.y);
      Position dropPoint = record ?
          (helper.modelEnabled ? ClassHelper.overlayOf(helper).snapPoint(new Position(locationX, locationY)) : new Position(locationX, locationY)) :
          null;
      if (record) {
        // Without snapping, the editor gets the drop point, which is snapped in model mode; with
        // snapping it gets the raw location.
        if (!snapping) {
          locationX = dropPoint.x;
          locationY = dropPoint.y;
        }
        item.setLocation(dragOffset.x + dropPoint.x - modelPoint.x, dragOffset.y + dropPoint.y - modelPoint.y);
      }
      if (canDrag) {
        editor.update(view, locationX, locationY, feedbackPainter);
      }
      dispatcher.flush();
    }
    // Acceptance is checked again on every move, even when nothing was repositioned.
    checkDragAccepted(event);
  }

  private boolean canDrag() {
    return editor.isEnabled();
  }
}
