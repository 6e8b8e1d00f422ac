// Stand-in for the host platform: only what the parts call.
package app.routing;

public class RoutingHost {
    public static int toDirection(byte side, int fallback) {
        return 0;
    }
}
