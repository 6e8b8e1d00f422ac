// Stand-in for the host platform: only what the parts call.
package graph.layout.sweep;

/** The state of one sweep. */
public class SweepContext extends IntersectionFinder {
}
