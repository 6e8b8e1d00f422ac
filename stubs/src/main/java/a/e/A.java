// Stand-in for the host platform: only what the parts call.
package a.e;

public class A {
    public double a_4() {
        return 0;
    }

    public double b() {
        return 0;
    }
}
