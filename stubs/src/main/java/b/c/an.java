// Stand-in for the host platform: only what the parts call.
package b.c;

/**
 * Where a node's extent begins or ends along the sweep: the position, the node, whether it
 * begins, and the node's range on the other axis (a to c). Ordered by position.
 */
public class an implements Comparable<an> {
    public double a;
    public b.e.s d;
    public boolean e;
    public double c;
    public double position;

    public an(double position, b.e.s node, boolean start, double low, double high) {
        this.position = position;
        this.a = low;
        this.d = node;
        this.e = start;
        this.c = high;
    }

    @Override
    public int compareTo(an other) {
        return Double.compare(position, other.position);
    }
}
