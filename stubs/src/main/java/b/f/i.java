// Stand-in for the host platform: only what the parts call.
package b.f;

public class i {
    public i(double x, double y) {
    }
}
