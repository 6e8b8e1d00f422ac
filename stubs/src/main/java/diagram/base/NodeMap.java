// Stand-in for the host platform: only what the parts call.
package diagram.base;

public class NodeMap implements DataProvider {
    public void set(Object key, Object value) {
    }
}
