// Stand-in for the host platform: only what the parts call.
package a.j;

public class a3 {
    public static final a3 b = new a3();
    public static final a3 c = new a3();
    public static final a3 d = new a3();
    public static final a3 e = new a3();

    public boolean e() {
        return false;
    }

    public a3 a() {
        return null;
    }

    public a3 c() {
        return null;
    }

    public a3 d() {
        return null;
    }
}
