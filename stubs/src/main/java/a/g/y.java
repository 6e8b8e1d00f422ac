// Stand-in for the host platform: only what the parts call.
package a.g;

public class y {
    public Object a() {
        return null;
    }

    public y c() {
        return null;
    }
}
