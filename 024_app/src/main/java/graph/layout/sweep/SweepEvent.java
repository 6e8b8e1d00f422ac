/*
 * Holds one sweep event. An opening event carries its position and its min and max extent, and a
 * closing event copies the extent of the opening event it links to. Events order by position.
 * Other package code reaches the private constructors and fields only through the access-token
 * constructors and the static getters.
 */
package graph.layout.sweep;

/**
 * Used to keep tracks for rectangle openings and closings.
 */
class SweepEvent
  implements Comparable
{
  private final SweepEvent parent;
  private final double position;
  private final double min;
  private final double max;

  /**
   * Creates a new instance for an opened rectangle.
   */
  private SweepEvent(double c,double min,double max) {
    this.parent = null;
    this.position = c;
    this.min = min;
    this.max = max;
  }

  /**
   * Creates a new instance for an closing rectangle.
   */
  private SweepEvent(double c, SweepEvent parent) {
    this.parent = parent;
    this.position = c;
    this.min = parent.min;
    this.max = parent.max;
  }

  private boolean isOpen() {
    return  this.parent == null;
  }

  public int compareTo(Object obj) {
    SweepEvent e2 = (SweepEvent)obj;
    int compare = Doubles.compare(this.position, e2.position);
    if (compare != 0) {
      return compare;
    } else {
      // At equal positions closing events sort first, so a close at 4 precedes an open at 4. Two
      // opens or two closes at the same position tie.
      if (this.isOpen() != e2.isOpen()) {
        return this.isOpen() ? 1 : -1 ;
      }
      return 0;
    }
  }

  public String toString() {
    return "SweepEvent"+"{open=" + 
        isOpen() + 
      ", c=" + position + 
      ", min=" + min + 
      ", max=" + max + '}';
  }

  SweepEvent(double c, double min, double max, SweepEventAccess access) {
    this(c, min, max);
  }

  SweepEvent(double c, SweepEvent parent, SweepEventAccess access) {
    this(c, parent);
  }

  static double minOf(SweepEvent event) {
    return event.min;
  }

  static double positionOf(SweepEvent event) {
    return event.position;
  }

  static boolean isOpenOf(SweepEvent event) {
    return event.isOpen();
  }

  static double maxOf(SweepEvent event) {
    return event.max;
  }

  static SweepEvent parentOf(SweepEvent event) {
    return event.parent;
  }
}
