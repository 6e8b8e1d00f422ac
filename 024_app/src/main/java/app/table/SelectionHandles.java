/*
 * Paints and hit-tests up to eight handles around a table item, and subclasses decide how a single
 * handle looks and what counts as a hit. Each mask bit enables one handle code: bit 1 gives code
 * 0, 2 gives 1, 4 gives 2, 8 gives 6, 0x10 gives 7, 0x20 gives 3, 0x40 gives 4 and 0x80 gives 5.
 * Every handle sits HANDLE_SIZE outside the item's box, with the side handles at the middle of
 * their side.
 */
package app.table;

import java.awt.Graphics2D;

public abstract class SelectionHandles
    implements Drawable, HitTestable {

  /**
   * Outward offset of every handle from the item's bounding box.
   */
  private static final int HANDLE_SIZE = 6;

  private final int handleMask;

  public SelectionHandles() {
    // 255 sets all eight mask bits, so every handle is enabled.
    this(255);
  }

  public SelectionHandles(int handleMask) {
    this.handleMask = handleMask;
  }

  protected abstract void paintHandle(byte handle, double x, double y, Graphics2D g);

  protected abstract boolean hitHandle(byte handle, double x, double y, double hitX, double hitY);

  protected void applyHandleColor(TableItem item, Graphics2D g) {
    g.setColor(TableItem.defaultColor());
  }

  public void paintHandles(TableItem item, Graphics2D g) {
    // A zero mask returns before the handle color is even set.
    if (handleMask == 0) {
      return;
    }
    applyHandleColor(item, g);
    double width = item.getWidth();
    double height = item.getHeight();
    double halfW = 0.5 * width;
    double halfH = 0.5 * height;
    double px = item.getX();
    double py = item.getY();
    int mask = handleMask & 1;
    if (mask != 0) {
      paintHandle((byte) 0, px - HANDLE_SIZE, py - HANDLE_SIZE, g);
    }
    mask = handleMask & 2;
    if (mask != 0) {
      paintHandle((byte) 1, px + halfW, py - HANDLE_SIZE, g);
    }
    mask = handleMask & 4;
    if (mask != 0) {
      // For example, an item at (10,20) sized 100x40 puts handle 2 at (116,14).
      paintHandle((byte) 2, px + width + HANDLE_SIZE, py - HANDLE_SIZE, g);
    }
    mask = handleMask & 8;
    if (mask != 0) {
      paintHandle((byte) 6, px - HANDLE_SIZE, py + halfH, g);
    }
    mask = handleMask & 0x10;
    if (mask != 0) {
      paintHandle((byte) 7, px + width + HANDLE_SIZE, py + halfH, g);
    }
    mask = handleMask & 0x20;
    if (mask != 0) {
      paintHandle((byte) 3, px - HANDLE_SIZE, py + height + HANDLE_SIZE, g);
    }
    mask = handleMask & 0x40;
    if (mask != 0) {
      paintHandle((byte) 4, px + halfW, py + height + HANDLE_SIZE, g);
    }
    mask = handleMask & 0x80;
    if (mask != 0) {
      paintHandle((byte) 5, px + width + HANDLE_SIZE, py + height + HANDLE_SIZE, g);
    }
  }

  /**
   * Handles are tested in the same bit order as painting, and the code of the first hit is
   * returned, so where handles overlap the earlier bit wins. The value 8 means no enabled handle
   * was hit, which includes the case of a zero mask.
   */
  public byte handleAt(TableItem item, double hitX, double hitY) {
    if (handleMask != 0) {
      double w = item.getWidth();
      double h = item.getHeight();
      double halfW = 0.5 * w;
      double halfH = 0.5 * h;
      double px = item.getX();
      double py = item.getY();
      int mask = handleMask & 1;
      if (mask != 0 && hitHandle((byte) 0, px - HANDLE_SIZE, py - HANDLE_SIZE, hitX, hitY)) {
        return 0;
      }
      mask = handleMask & 2;
      if (mask != 0 && hitHandle((byte) 1, px + halfW, py - HANDLE_SIZE, hitX, hitY)) {
        return 1;
      }
      mask = handleMask & 4;
      if (mask != 0 && hitHandle((byte) 2, px + w + HANDLE_SIZE, py - HANDLE_SIZE, hitX, hitY)) {
        return 2;
      }
      mask = handleMask & 8;
      if (mask != 0 && hitHandle((byte) 6, px - HANDLE_SIZE, py + halfH, hitX, hitY)) {
        return 6;
      }
      mask = handleMask & 0x10;
      if (mask != 0 && hitHandle((byte) 7, px + w + HANDLE_SIZE, py + halfH, hitX, hitY)) {
        return 7;
      }
      mask = handleMask & 0x20;
      if (mask != 0 && hitHandle((byte) 3, px - HANDLE_SIZE, py + h + HANDLE_SIZE, hitX, hitY)) {
        return 3;
      }
      mask = handleMask & 0x40;
      if (mask != 0 && hitHandle((byte) 4, px + halfW, py + h + HANDLE_SIZE, hitX, hitY)) {
        return 4;
      }
      mask = handleMask & 0x80;
      if (mask != 0 && hitHandle((byte) 5, px + w + HANDLE_SIZE, py + h + HANDLE_SIZE, hitX, hitY)) {
        return 5;
      }
    }
    // no handle hit
    return 8;
  }
}
