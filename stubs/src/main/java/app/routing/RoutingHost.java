// Stand-in for the host platform: only what the parts call.
package app.routing;

public class RoutingHost {
    /** The direction index of a port side: 0 north, 1 east, 2 south, 3 west; the fallback for any other side. */
    public static int toDirection(byte side, int fallback) {
        switch (side) {
            case 1: return 0;
            case 4: return 1;
            case 2: return 2;
            case 8: return 3;
            default: return fallback;
        }
    }
}
