// Stand-in for the host platform: only what the parts call.
package app.geom;

/** A span from start to end along one axis, at a position on the other. */
public class Segment {
  private final double start;
  private final double end;
  private final double position;

  public Segment(double start, double end, double position) {
    this.start = start;
    this.end = end;
    this.position = position;
  }

  public double getStart() {
    return start;
  }

  public double getEnd() {
    return end;
  }

  public double getPosition() {
    return position;
  }
}
