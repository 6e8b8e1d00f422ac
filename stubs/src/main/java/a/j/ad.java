// Stand-in for the host platform: only what the parts call.
package a.j;

public class ad {
    public ad() {
    }

    public ad(ad other) {
    }

    public static ad b(byte flags) {
        return new ad();
    }

    public boolean b() { return false; }
    public boolean d() { return false; }
    public boolean h() { return false; }
    public boolean i() { return false; }
    public boolean j() { return false; }
    public boolean l() { return false; }
    public boolean o() { return false; }
    public boolean p() { return false; }
    public boolean q() { return false; }
    public boolean r() { return false; }
    public boolean s() { return false; }
    public boolean w() { return false; }
    public boolean y() { return false; }
    public boolean z() { return false; }

    public byte f() {
        return 0;
    }

    public byte k() {
        return 0;
    }

    public double v() {
        return 0;
    }

    public void a(byte flag) {
    }

    public void a(double angle) {
    }

    public void c(byte flag) {
    }

    public void d(byte flag) {
    }

    public void e(byte flag) {
    }

    public void f(byte flag) {
    }

    public void g(byte flag) {
    }
}
