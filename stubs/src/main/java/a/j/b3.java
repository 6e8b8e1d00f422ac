// Stand-in for the host platform: only what the parts call.
package a.j;

public class b3 {
    public double a() { return 0; }
    public double b() { return 0; }
    public double c() { return 0; }
    public double d() { return 0; }
}
