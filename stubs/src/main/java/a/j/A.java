// Stand-in for the host platform: only what the parts call.
package a.j;

public class A {
    public static boolean c(a.e.G bounds) {
        return false;
    }
}
