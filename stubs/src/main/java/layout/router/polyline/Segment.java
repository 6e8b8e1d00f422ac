// Stand-in for the host platform: only what the parts call.
package layout.router.polyline;

/** A straight run of a route: its two ends, its direction and its length in grid cells. */
public class Segment {
  private final Object start;
  private final Object end;
  private final int direction;
  private int length;

  public Segment(Object start, Object end, int direction, int length) {
    this.start = start;
    this.end = end;
    this.direction = direction;
    this.length = length;
  }

  public static Object startOf(Segment s) {
    return s.start;
  }

  public static Object endOf(Segment s) {
    return s.end;
  }

  public static int directionOf(Segment s) {
    return s.direction;
  }

  public int getLength() {
    return length;
  }

  public void setLength(int length) {
    this.length = length;
  }

  /** Whether the other segment runs the same way from the same start. */
  public boolean matches(Segment other) {
    return direction == other.direction && java.util.Objects.equals(start, other.start);
  }
}
