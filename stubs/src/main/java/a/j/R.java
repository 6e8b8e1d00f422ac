// Stand-in for the host platform: only what the parts call.
package a.j;

public class R {
    public byte c() {
        return 0;
    }

    public boolean b(byte orientation) {
        return false;
    }
}
