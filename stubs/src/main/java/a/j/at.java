// Stand-in for the host platform: only what the parts call.
package a.j;

public class at extends aq {
    public int c;
    public Object a_3;

    public at(at other) {
    }
}
