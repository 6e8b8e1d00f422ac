// Stand-in for the host platform: only what the parts call.
package b.k;

public class au {
    public a8 a(Object value) {
        return null;
    }

    public a8 b(Object value) {
        return null;
    }

    public a8 b(a8 cell, Object value) {
        return null;
    }

    public void a(a8 from, a8 to) {
    }
}
