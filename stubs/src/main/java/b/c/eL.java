// Stand-in for the host platform: only what the parts call.
package b.c;

/** A snap line in the gap between two nodes, with the gap's two ends (low to high). */
public class eL extends eA {
    public final double low;
    public final double high;

    public eL(byte orientation, byte kind, b.f.i point, double from, double to, Object key, double weight, double low, double high) {
        super(orientation, kind, point, from, to, key, weight);
        this.low = low;
        this.high = high;
    }
}
