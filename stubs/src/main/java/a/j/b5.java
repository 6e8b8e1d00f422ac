// Stand-in for the host platform: only what the parts call.
package a.j;

public class b5 {
    public ad h() {
        return null;
    }

    public void a(ad state) {
    }

    public a.e.G d() {
        return new a.e.G();
    }

    public void a(a.e.G anchor) {
    }
}
