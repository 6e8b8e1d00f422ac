// Stand-in for the host platform: only what the parts call.
package b.k;

public class a8 {
    public Object b() {
        return null;
    }

    public a8 c() {
        return null;
    }

    public a8 a() {
        return null;
    }
}
