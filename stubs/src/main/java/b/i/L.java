// Stand-in for the host platform: only what the parts call.
package b.i;

/** A module of the graph library. */
public class L {
}
