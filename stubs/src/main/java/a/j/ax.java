// Stand-in for the host platform: only what the parts call.
package a.j;

public class ax {
    public ax(ap owner, a.g.N graph) {
    }
}
