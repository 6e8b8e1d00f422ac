// Stand-in for the host platform: only what the parts call.
package a.e;

public class j {
    public final double d;
    public final double c;

    public j(double x, double y) {
        this.d = x;
        this.c = y;
    }

    public double a() {
        return d;
    }

    public double b() {
        return c;
    }
}
