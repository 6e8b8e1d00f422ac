// Stand-in for the host platform: only what the parts call.
package b.c;

public class an {
    public double a;
    public b.e.s d;
    public boolean e;
    public double c;

    public an(double position, b.e.s node, boolean start, double low, double high) {
        this.a = position;
        this.d = node;
        this.e = start;
        this.c = high;
    }
}
