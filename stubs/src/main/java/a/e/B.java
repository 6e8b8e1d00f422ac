// Stand-in for the host platform: only what the parts call.
package a.e;

public class B {
    public double a_4() {
        return 0;
    }

    public double b() {
        return 0;
    }

    public double c() {
        return 0;
    }

    public double d() {
        return 0;
    }
}
