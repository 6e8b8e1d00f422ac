// Stand-in for the host platform: only what the parts call.
package app.table;

/** What runs a layout on a graph and owns its animation. */
public class LayoutOwner {
}
