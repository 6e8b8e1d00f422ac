// Stand-in for the host platform: only what the parts call.
package sweep.routing;

/** The grid that routes keep to: its origin and spacing. */
public class Grid {
  private final double x;
  private final double y;
  private final double spacing;

  public Grid(double x, double y, double spacing) {
    this.x = x;
    this.y = y;
    this.spacing = spacing;
  }

  public double getSpacing() {
    return spacing;
  }
}
