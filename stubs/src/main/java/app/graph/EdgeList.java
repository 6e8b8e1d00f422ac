// Stand-in for the host platform: only what the parts call.
package app.graph;

import java.util.ArrayList;

/** A list of a graph's elements. */
public class EdgeList extends ArrayList<Object> {
}
