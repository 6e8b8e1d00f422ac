// Stand-in for the host platform: only what the parts call.
package z.A;

/** A point of the renamed graph engine. */
public class A {
  public final double z;
  public final double f;

  public A(double x, double y) {
    z = x;
    f = y;
  }

  /** This point moved by dx, dy. */
  public A f_6(double dx, double dy) { return new A(z + dx, f + dy); }
}
