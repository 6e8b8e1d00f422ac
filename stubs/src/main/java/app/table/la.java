// Stand-in for the host platform: only what the parts call.
package app.table;

public class la {
    public static la a(long a, long b, Object c) {
        return new la();
    }

    public long a(long value) {
        return 0L;
    }
}
