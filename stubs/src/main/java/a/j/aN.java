// Stand-in for the host platform: only what the parts call.
package a.j;

public class aN {
    public a.g.K a(Object key) {
        return null;
    }

    public void a(Object key, a.g.K mapper) {
    }

    public void b_5(Object key) {
    }

    public int w() {
        return 0;
    }
}
