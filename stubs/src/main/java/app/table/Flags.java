// Stand-in for the host platform: only what the parts call.
package app.table;

/** The library's debug switch (never set here); an instance is the view of one node. */
public class Flags {
  public static boolean enabled;

  private final app.base.GraphNode node;

  public Flags() {
    this(null);
  }

  public Flags(app.base.GraphNode node) {
    this.node = node;
  }

  /** The node the view shows, or null. */
  public app.base.GraphNode getNode() {
    return node;
  }
}
