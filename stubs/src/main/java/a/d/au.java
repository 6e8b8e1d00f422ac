// Stand-in for the host platform: only what the parts call.
package a.d;

public class au {
    public static Object[] h(a.j.aN layout) {
        return new Object[0];
    }
}
