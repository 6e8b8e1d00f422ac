// Stand-in for the host platform: only what the parts call.
package a.e;

public class N {
    private final double x;
    private final double y;

    public N(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double a() {
        return x;
    }

    public double d() {
        return y;
    }
}
