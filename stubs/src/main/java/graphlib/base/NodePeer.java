// Stand-in for the host platform: only what the parts call.
package graphlib.base;

/** A node of the graph library; the stand-in graph API's nodes are their own peers. */
public interface NodePeer {
}
