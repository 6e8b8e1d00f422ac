// Stand-in for the host platform: only what the parts call.
package b.c;

public class s {
    public s n;

    public void z_3() {
    }
}
