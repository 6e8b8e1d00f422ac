// Stand-in for the host platform: only what the parts call.
package b.c;

public class D {
    public double a;
    public b.e.s c;

    public D(double position, b.e.s node, Object extra) {
        this.a = position;
        this.c = node;
    }
}
