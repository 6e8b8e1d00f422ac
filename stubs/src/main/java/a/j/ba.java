// Stand-in for the host platform: only what the parts call.
package a.j;

public class ba {
    public int a() {
        return 0;
    }

    public a.e.j a(int index) {
        return new a.e.j(0, 0);
    }

    public a.e.j b() {
        return new a.e.j(0, 0);
    }

    public a.e.j c() {
        return new a.e.j(0, 0);
    }
}
