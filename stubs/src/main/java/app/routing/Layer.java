// Stand-in for the host platform: only what the parts call.
package app.routing;

import diagram.base.Node;

public class Layer {
    public void place(Node n) {
    }
}
