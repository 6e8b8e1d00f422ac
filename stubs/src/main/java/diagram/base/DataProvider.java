// Stand-in for the host platform: only what the parts call.
package diagram.base;

public interface DataProvider {
    default Object get(Object key) {
        return null;
    }

    default int getInt(Object key) {
        return 0;
    }
}
