// Stand-in for the host platform: only what the parts call.
package graph.base;

/** The renamed engine's node as its node cursors give it. */
public class NodePeer extends z.x.O {
}
