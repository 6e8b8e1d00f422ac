// Stand-in for the host platform: only what the parts call.
package b.k;

/** A cell of the ordered sequence {@link au}: its value and its neighbours. */
public class a8 {
    Object value;
    a8 next;
    a8 prev;

    /** The value. */
    public Object b() {
        return value;
    }

    /** The next cell, or null. */
    public a8 c() {
        return next;
    }

    /** The previous cell, or null. */
    public a8 a() {
        return prev;
    }
}
