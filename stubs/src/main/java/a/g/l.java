// Stand-in for the host platform: only what the parts call.
package a.g;

public class l {
    public K a(Object key) {
        return null;
    }

    public H i() {
        return new H();
    }
}
