/*
 * A sweep event that cannot be changed after creation. It holds a point, an optional second point,
 * a kind (start, point or end), an orientation flag and a fixed flag. compareTo orders events by
 * the coordinate SweepMath.coordinate picks for each event's own orientation, compared with
 * SweepMath.compare, and breaks ties by kind. Static helpers give other classes in the package
 * access to the private getters.
 */
package sweep;

import app.geom.Point;
import app.table.CodeTable;
import app.util.Comparisons;

/**
 * A point event of the sweep, ordered by its coordinate and then by its kind.
 *
 * @see PatchSweep
 *
 */
class SweepEvent implements Comparable {
  /**
   * The numeric order of these constants is the tie order: at an equal coordinate, START (0) sorts
   * before POINT (1), and POINT before END (2).
   */
  private static final int FLAG_START = 0;
  private static final int FLAG_POINT = 1;
  private static final int FLAG_END = 2;

  private final int kind;
  private final Point point;
  private final Point otherPoint;
  private final boolean horizontal;
  private final boolean fixed;

  /**
   * A single-point event has kind POINT, no second point and fixed set to false.
   */
  private SweepEvent(Point p, boolean horizontal) {
    this(p, null, FLAG_POINT, horizontal, false);
  }

  private SweepEvent(Point p0, Point p1, int kind, boolean horizontal, boolean fixed) {
    this.otherPoint = p1;
    this.kind = kind;
    this.point = p0;
    this.horizontal = horizontal;
    this.fixed = fixed;
  }

  private int getKind() {
    return kind;
  }

  private double getX() {
    return SweepMath.coordinate(point, horizontal);
  }

  private Point getPoint() {
    return point;
  }

  private boolean isHorizontal() {
    return horizontal;
  }

  public boolean isFixed() {
    return fixed;
  }

  public int compareTo(Object obj) {
    SweepEvent o = (SweepEvent) obj;
    // Each side's coordinate comes from its own horizontal flag, so the axis compared depends on
    // each event's orientation.
    int c = SweepMath.compare(getX(), o.getX());

    if (c == 0)
      c = Comparisons.compare(getKind(), o.getKind());

    return c;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    long __x = seed ^ 0x3c36c89d27f4L;
    return new StringBuffer("SweepEvent [")
    .append(kindName(kind)).
    append(", horizontal=").append(horizontal).
    append(", fixed=").append(fixed).
    append(", ").append(point).
    append(']').toString();
  }

  /**
   * Any value other than the three kinds is shown as "NONE".
   */
  private static String kindName(int kind) {
    long __x = seed ^ 0x77b59dada3beL;
    switch(kind) {
    case FLAG_START:
      return "START";
    case FLAG_POINT:
      return "POINT";
    case FLAG_END:
      return "END";
    }

    return "NONE";
  }  static boolean isHorizontalOf(SweepEvent obj) {
    return obj.isHorizontal();
  }  static Point pointOf(SweepEvent obj) {
    return obj.getPoint();
  }  static int kindOf(SweepEvent obj) {
    return obj.getKind();
  }

  private final static long seed = CodeTable.lookup(-8113686568649619376L, -1449261362427517740L, null).get(237469286577272L);
}
