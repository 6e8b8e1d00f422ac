// Stand-in for the host platform: only what the parts call.
package b.k;

public class J {
    public static Object a(Object first, Object second) {
        return null;
    }

    public static Object a(Object first, Object second, Object third) {
        return null;
    }
}
