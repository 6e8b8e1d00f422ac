// Stand-in for the host platform: only what the parts call.
package b.d;

public class c {
    public int a() {
        return 0;
    }
}
