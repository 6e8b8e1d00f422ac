// Stand-in for the host platform: only what the parts call.
package graph.layout.sweep;

public class SweepEventAccess {
}
