// Stand-in for the host platform: only what the parts call.
package app.routing;

import java.util.Comparator;

public class EdgeOrderComparator implements Comparator {
    public EdgeOrderComparator(Object router) {
    }

    public int compare(Object a, Object b) {
        return 0;
    }
}
