// Stand-in for the host platform: only what the parts call.
package graph.layout.sweep;

/** Something an edge's sweep may cross: a node or another edge's segment. */
public class SweepObject {
}
