// Stand-in for the host platform: only what the parts call.
package a.d;

public class x {
    public static void a(a.j.aN layout, a.g.N graph, boolean flag, int min, int max, Object extra) {
    }
}
