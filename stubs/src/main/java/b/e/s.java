// Stand-in for the host platform: only what the parts call.
package b.e;

public class s {
    public int o() {
        return 0;
    }
}
