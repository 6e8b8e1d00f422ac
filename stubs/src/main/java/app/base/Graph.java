// Stand-in for the host platform: only what the parts call.
package app.base;

/** A graph, under the name the hierarchy's event handler uses; {@link GraphEdge} is one. */
public interface Graph {
}
