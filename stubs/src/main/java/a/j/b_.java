// Stand-in for the host platform: only what the parts call.
package a.j;

public class b_ {
    public b_(ad state, a3 side, Object extra) {
    }

    public static ad b(b_ saved) {
        return null;
    }

    public static a3 a(b_ saved) {
        return null;
    }
}
