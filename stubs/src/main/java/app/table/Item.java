// Stand-in for the host platform: only what the parts call.
package app.table;

/** The items of the current view. */
public class Item {
  /** Tests what the current view shows at the point; the stand-in shows no view, so nothing is hit. */
  public static HitInfo hitTest(double x, double y, int mode, boolean firstHit) {
    return new HitInfo(null);
  }
}
