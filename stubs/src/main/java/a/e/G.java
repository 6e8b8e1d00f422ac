// Stand-in for the host platform: only what the parts call.
package a.e;

public class G {
    public G() {
    }

    public G(double x, double y, double width, double height) {
    }

    public B a() {
        return new B();
    }

    public void a(double angle) {
    }

    public double f() {
        return 0;
    }

    public void d(double x, double y) {
    }

    public void g(double x, double y) {
    }

    public j j() {
        return new j(0, 0);
    }

    public void b(j point) {
    }
}
