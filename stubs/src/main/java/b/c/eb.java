// Stand-in for the host platform: only what the parts call.
package b.c;

/** A snap line at the distance of a gap between two nodes, with the three bounds it was measured from. */
public class eb extends eA {
    public final double a;
    public final double b;
    public final double c;

    public eb(byte orientation, byte kind, b.f.i point, double from, double to, Object key, double weight, double a, double b, double c) {
        super(orientation, kind, point, from, to, key, weight);
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
