// Stand-in for the host platform: only what the parts call.
package b.c;

public class ex {
    public gu c_9(b.e.s node) {
        return new gu();
    }
}
