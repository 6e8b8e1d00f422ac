// Stand-in for the host platform: only what the parts call.
package b.c;

/** A boundary of the sweep's line: from this position on, the node it names lies there; ordered by position. */
public class D implements Comparable<D> {
    public double a;
    public b.e.s c;

    public D(double position, b.e.s node, Object extra) {
        this.a = position;
        this.c = node;
    }

    @Override
    public int compareTo(D other) {
        return Double.compare(a, other.a);
    }
}
