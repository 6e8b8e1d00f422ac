// Stand-in for the host platform: only what the parts call.
package b.b;

public class an {
    public bd c_3(Object node) {
        return new bd();
    }
}
