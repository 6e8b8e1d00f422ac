// Stand-in for the host platform: only what the parts call.
package a.g;

public class H {
    public boolean f() {
        return false;
    }

    public void e() {
    }

    public Object c_3() {
        return null;
    }
}
