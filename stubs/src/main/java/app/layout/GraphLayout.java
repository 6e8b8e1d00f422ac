// Stand-in for the host platform: only what the parts call.
package app.layout;

/** A layout graph that keeps each node's shape. */
public class GraphLayout extends DataProvider {
}
