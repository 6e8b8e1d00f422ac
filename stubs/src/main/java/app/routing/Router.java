// Stand-in for the host platform: only what the parts call.
package app.routing;

import diagram.base.DataProvider;

public class Router {
    public Layer[] layers = new Layer[0];

    public static DataProvider indexMap(Router router) {
        return null;
    }
}
