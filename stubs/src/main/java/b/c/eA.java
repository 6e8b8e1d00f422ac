// Stand-in for the host platform: only what the parts call.
package b.c;

public class eA {
    public eA(byte orientation, byte kind, b.f.i point, double from, double to, Object key, double weight) {
    }
}
