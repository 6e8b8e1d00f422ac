// Stand-in for the host platform: only what the parts call.
package a.j;

public class a_ {
    public a_(Object label, Object model, bt port, boolean removable) {
    }
}
