// Stand-in for the host platform: only what the parts call.
package app.base;

/** A node of a graph; the layout graph's nodes are nodes too. */
public class Node {
}
