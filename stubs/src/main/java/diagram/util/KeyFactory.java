// Stand-in for the host platform: only what the parts call.
package diagram.util;

public class KeyFactory {
    public static KeyFactory create(long a, long b, Object c) {
        return new KeyFactory();
    }

    public long derive(long value) {
        return 0L;
    }
}
