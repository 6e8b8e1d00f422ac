// Stand-in for the host platform: only what the parts call.
package app.nodes;

/** The record of a batch of removed nodes. */
public class NodeGroup {
}
