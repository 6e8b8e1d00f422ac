// Stand-in for the host platform: only what the parts call.
package b.f;

/** A point. */
public class i {
    public final double x;
    public final double y;

    public i(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
