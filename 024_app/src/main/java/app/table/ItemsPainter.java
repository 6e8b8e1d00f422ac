/*
 * Both paint and getBounds build the same point, the mode's location shifted by its x and y
 * offsets, and ask each duplicated item for a fresh painter there. The reported bounds match what
 * is drawn only while the mode's items, location and offsets stay unchanged between the two calls.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Paints the duplicated items of a {@link DuplicateItemsMode} at its offset location.
 */
class ItemsPainter implements Painter {

  private final DuplicateItemsMode owner;

  ItemsPainter(DuplicateItemsMode duplicateItemsMode) {
    this.owner = duplicateItemsMode;
  }

  public void paint(Graphics2D g) {
    boolean branchFlag = EdgeFigure.branchFlag;
    g.setColor(DuplicateItemsMode.getColor(owner));
    // The color is set even when nothing is drawn; nothing is painted if the mode has no item list
    // or is inactive.
    if (DuplicateItemsMode.getItems(owner) != null && DuplicateItemsMode.isActive(owner)) {
      final app.geom.DoublePoint location = new app.geom.DoublePoint(DuplicateItemsMode.getLocation(owner).x + DuplicateItemsMode.getOffsetX(owner),
										 DuplicateItemsMode.getLocation(owner).y + DuplicateItemsMode.getOffsetY(owner));
      for (int i = 0; i < DuplicateItemsMode.getItems(owner).size(); ++i) {
        ((DuplicateItem) DuplicateItemsMode.getItems(owner).get(i)).createPainter(owner, location).paint(g);
        if (branchFlag) {
          break;
        }
      }
    }
  }

  public Rectangle getBounds() {
    boolean branchFlag = EdgeFigure.branchFlag;
    // A negative width and height mark this rectangle as empty, and it is returned as is when the
    // mode has no items or is inactive.
    Rectangle rect = new Rectangle(0, 0, -1, -1);
    if (DuplicateItemsMode.getItems(owner) != null && DuplicateItemsMode.isActive(owner)) {
      final app.geom.DoublePoint location = new app.geom.DoublePoint(DuplicateItemsMode.getLocation(owner).x + DuplicateItemsMode.getOffsetX(owner),
										 DuplicateItemsMode.getLocation(owner).y + DuplicateItemsMode.getOffsetY(owner));
      for (int i = 0; i < DuplicateItemsMode.getItems(owner).size(); ++i) {
        Rectangle bounds = ((DuplicateItem) DuplicateItemsMode.getItems(owner).get(i)).createPainter(owner, location).getBounds();
        // When EdgeFigure.branchFlag is set, only the first item's bounds are returned.
        if (branchFlag) {
          return bounds;
        }
        app.geom.GeometryUtil.union(bounds, rect, rect);
        if (branchFlag) {
          break;
        }
      }
    }
    return rect;
  }
}
