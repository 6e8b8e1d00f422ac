// Stand-in for the host platform: only what the parts call.
package b.b;

/** A node's box: d() x, c() y, a() width, b() height. */
public class bd {
    private final double x, y, width, height;

    public bd() {
        this(0, 0, 0, 0);
    }

    public bd(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double a() { return width; }
    public double b() { return height; }
    public double c() { return y; }
    public double d() { return x; }
}
