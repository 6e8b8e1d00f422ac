// Stand-in for the host platform: only what the parts call.
package app.geom;

/** An immutable point (the same point as {@link DoublePoint}, under the name some files use). */
public class PointD extends DoublePoint {
  public static final PointD ORIGIN = new PointD(0, 0);

  public PointD(double x, double y) {
    super(x, y);
  }
}
