// Stand-in for the host platform: only what the parts call.
package app.base;

/** An edge of a graph; the layout graph's edges are edges too. */
public class Edge {
}
