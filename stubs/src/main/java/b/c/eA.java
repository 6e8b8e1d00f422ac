// Stand-in for the host platform: only what the parts call.
package b.c;

/**
 * A snap line: its orientation (0 horizontal, 1 vertical), its kind, a point on it, the stretch it
 * spans along its direction, the key of the nodes it belongs to, and its weight.
 */
public class eA {
    public final byte orientation;
    public final byte kind;
    public final b.f.i point;
    public final double from;
    public final double to;
    public final Object key;
    public final double weight;

    public eA(byte orientation, byte kind, b.f.i point, double from, double to, Object key, double weight) {
        this.orientation = orientation;
        this.kind = kind;
        this.point = point;
        this.from = from;
        this.to = to;
        this.key = key;
        this.weight = weight;
    }
}
