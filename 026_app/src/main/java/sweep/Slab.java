/*
 * A Patch that keeps a list of Crossing events sorted by position, limited to [getMin(),
 * getMax()], plus ascending and descending lists of adjacent slabs. Links between slabs go both
 * ways: unlinkNode walks this slab's neighbors and removes or replaces their back references to
 * this slab. Bounds, closed flag, depth and start/end values are plain state set and read by
 * callers. Many methods branch on PatchSweep.flag; the behaviour described here is the path taken
 * when that flag is zero.
 */
package sweep;

import app.graph.Cursor;
import app.graph.Edge;
import app.graph.ItemList;
import app.graph.ListCell;

/**
 * A patch that keeps its crossing events sorted by position and links to
 * neighboring slabs in both directions.
 */
class Slab extends Patch {
  private int depth;
  /**
   * Stays null until the first crossing is inserted, so hasEvents tests for null and getEvents may
   * return null.
   */
  protected ItemList events;
  /**
   * Neighbor slabs on each side. unlinkNode casts their entries to Slab, so regions passed to
   * addRegion must hold Slab objects.
   */
  public ItemList ascending;
  public ItemList descending;
  protected boolean closed;
  protected double lowBound;
  protected double highBound;
  protected double startValue;
  protected double endValue;
  public ItemList rightNeighbor;
  public ItemList leftNeighbor;

  public Slab(double x0, double y0, double x1, double y1, boolean splittable) {
    super(x0, y0, x1, y1, splittable);
    ascending = new ItemList();
    descending = new ItemList();
  }

  public void setClosed(boolean closed) {
    this.closed = closed;
  }

  public void setLowBound(double value) {
    this.lowBound = value;
  }

  public void setHighBound(double value) {
    this.highBound = value;
  }

  public void setRightNeighbor(ItemList neighbor) {
    this.rightNeighbor = neighbor;
  }

  public void setLeftNeighbor(ItemList neighbor) {
    this.leftNeighbor = neighbor;
  }

  public void setStartValue(double value) {
    this.startValue = value;
  }

  public void setEndValue(double value) {
    this.endValue = value;
  }

  public void setDepth(int depth) {
    this.depth = depth;
  }

  public boolean isClosed() {
    return closed;
  }

  public double getLowBound() {
    return lowBound;
  }

  public double getHighBound() {
    return highBound;
  }

  public double getStartValue() {
    return startValue;
  }

  public double getEndValue() {
    return endValue;
  }

  public int getDepth() {
    return depth;
  }

  public ItemList getEvents() {
    return events;
  }

  public boolean hasEvents() {
    return events != null;
  }

  /**
   * Appends the region's entries to ascending when up is true, otherwise to descending.
   */
  public void addRegion(boolean up, ItemList region) {
    if (up) {
      ascending.appendList(region);
      if (PatchSweep.flag == 0)
        return;
    }
    descending.appendList(region);
  }

  public void addPatchNode(boolean upward, Slab patch) {
    if (upward) {
      ascending.add(patch);
      if (PatchSweep.flag == 0)
        return;
    }
    descending.add(patch);
  }

  /**
   * Removes only the first occurrence of node from the chosen side list and then returns; a node
   * that is absent leaves the list unchanged.
   */
  public void removeNode(boolean up, Slab node) {
    int c_1 = PatchSweep.flag;
    ItemList list = up ? ascending : descending;

    Cursor i = list.cursor();
    while(i.ok()) {
      if (node == i.current()) {
        list.removeAt(i);
        if (c_1 == 0)
          return;
      }
      i.next();
      if (c_1 == 0)
        continue;
      return;
    }
  }

  public void clearRegions(boolean up) {
    ItemList list = up ? ascending : descending;
    list.clear();
  }

  /**
   * With node null, each neighbor on the chosen side has every reference to this slab removed from
   * its opposite list (descending when up, ascending otherwise). With node set, those references
   * are overwritten in place, so the replacement keeps this slab's position in each neighbor's
   * list.
   */
  public void unlinkNode(boolean up, Slab node) {
    int c_1 = PatchSweep.flag;
    ItemList list = up ? ascending : descending;

    if (node == null) {
      // Remove all references to this slab from the neighbors.
      Cursor i = list.cursor();
      while(i.ok()) {
        Slab nodeInUse = (Slab) i.current();
        Slab n = nodeInUse;
        do {
          ItemList neighbors = up ? n.descending : n.ascending;
          for(Cursor j = neighbors.cursor(); j.ok(); j.next()) {
            Slab neighbor = (Slab) j.current();
            if (c_1 == 0) {
              if (this == neighbor)
                neighbors.removeAt(j);
              if (c_1 == 0)
                continue;
            }
            break;
          }
          n = this;
        } while(c_1 != 0);
        i.next();
        if (c_1 == 0)
          continue;
      }
    } else {
      // Replace the references to this slab in the neighbors by the given slab.
      Cursor i = list.cursor();
      while(i.ok()) {
        Slab nodeInUse = (Slab) i.current();
        Slab n = nodeInUse;
        do {
          ItemList neighbors = up ? n.descending : n.ascending;
          // Uses raw cells instead of a cursor because entries are replaced with setInfo rather
          // than removed.
          for(ListCell j = neighbors.firstCell(); j != null;
              j = neighbors.nextCell(j)) {
            Slab neighbor = (Slab) j.getInfo();
            n = this;
            if (c_1 == 0) {
              if (n == neighbor) {
                neighbors.setInfo(j, node);
              }
              if (c_1 == 0)
                continue;
            }
            break;
          }
          i.next();
          if (c_1 == 0)
            continue;
          return;
        } while(c_1 != 0);
      }
    }
  }

  /**
   * Insert a new crossing event in this slab, keeping the events sorted by position.
   * Positions outside the range of this patch are ignored.
   * @param crossing the edge originating the event.
   * @param y the position of the event.
   * @param inout the type of the event.
   * @param contributing the flag of the event.
   */
  public void insertCrossing(Edge crossing, double y, byte inout, boolean contributing) {
    int c_1 = PatchSweep.flag;
    // The range check is inclusive, so a crossing exactly at getMin() or getMax() is kept.
    if (y < getMin() || y > getMax())
      return;

    if (events == null) {
      events = new ItemList();
      Crossing e = new Crossing(crossing, y, inout, contributing);
      events.add(e);
    } else {
      boolean inserted = false;
      // Skips every event whose position is <= y, so a new event goes after existing events at the
      // same position. Example: inserting y=3 into 1, 3, 3, 5 places it between the second 3 and
      // the 5.
      for(ListCell link = events.firstCell(); (link != null) && !inserted; ) {
        if (c_1 != 0)
          break;
        Crossing ev = (Crossing) link.getInfo();
        if (ev.position <= y)
          link = events.nextCell(link);
        else {
          Crossing e = new Crossing(crossing, y, inout, contributing);
          events.insertBefore(e, link);
          inserted = true;
        }
      }

      // No later position was found, so y is at least the largest stored position and the event is
      // appended.
      if (!inserted) {
        Crossing e = new Crossing(crossing, y, inout, contributing);
        events.add(e);
      }
    }
  }

  /**
   * Insert a new crossing event as in {@link #insertCrossing}, unless an event
   * with the same position, edge and flag is already present.
   * @param event the new event.
   */
  public void insertSorted(Crossing event) {
    // Unlike insertCrossing, an event is dropped when one at the same position already has the
    // same edge (by identity) and the same inclusive flag. Example: with (e1, 2, true) stored,
    // inserting (e1, 2, true) adds nothing, while (e1, 2, false) is added after it.
    int c_2 = PatchSweep.flag;
    if (event.position < getMin() || event.position > getMax())
      return;

    if (events == null) {
      // The first event creates the list, and the method returns without scanning.
      events = new ItemList();
      events.add(event);
      if (c_2 == 0)
        return;
    }
    boolean inserted = false;
    for(ListCell link = events.firstCell(); (link != null) && !inserted; ) {
      if (c_2 != 0)
        break;
      double yl = ((Crossing) link.getInfo()).position;

      if (yl < event.position) {
        link = events.nextCell(link);
        continue;
      }
      if (yl > event.position) {
        events.insertBefore(event, link);
        inserted = true;
        continue;
      }

      Crossing ev = (Crossing) link.getInfo();

      // Only an exact duplicate stops the scan; other events at the same position are passed over,
      // so the new event lands after them.
      if (ev.edge == event.edge && ev.inclusive == event.inclusive) {
        inserted = true;
        continue;
      }

      link = events.nextCell(link);
    }

    if (!inserted)
      events.add(event);
  }

  /**
   * Removes at most one event: the first whose edge is the same object and whose position and
   * inclusive flag are exactly equal. The position is compared with ==, so it must match the
   * stored double exactly.
   */
  public void removeCrossing(Edge crossing, double y, boolean inclusive) {
    int c_2 = PatchSweep.flag;
    if (events == null)
      return;

    boolean removed = false;
    for(Cursor i = events.cursor(); i.ok() && !removed; i.next()) {
      Crossing ev = (Crossing) i.current();

      if (crossing == ev.edge && y == ev.position && inclusive == ev.inclusive) {
        events.removeAt(i);
        removed = true;
      }
      if (c_2 != 0)
        break;
    }
  }

  /**
   * Matches by reference, so an equal but distinct Crossing is not removed.
   */
  public void removeCrossingRef(Crossing e) {
    int c_1 = PatchSweep.flag;
    if (events == null)
      return;

    boolean removed = false;
    for(Cursor i = events.cursor(); i.ok() && !removed; i.next()) {
      if (e == (Crossing) i.current()) {
        events.removeAt(i);
        removed = true;
      }
      if (c_1 != 0)
        break;
    }
  }

  /**
   * When up is true only lowBound is reset, to getMin(); otherwise only highBound is reset, to
   * getMax().
   */
  public void updateBounds(boolean up) {
    if (up) {
      lowBound = getMin();
      if (PatchSweep.flag == 0)
        return;
    }
    highBound = getMax();
  }
}
