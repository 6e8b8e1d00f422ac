// Stand-in for the host platform: only what the parts call.
package diagram.debug;

public class Debug {
    public static void trace(Object source, String message) {
    }
}
