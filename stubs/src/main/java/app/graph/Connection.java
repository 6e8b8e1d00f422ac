// Stand-in for the host platform: only what the parts call.
package app.graph;

/** A connection between two items. */
public class Connection {
  private final Item first;
  private final Item second;

  public Connection(Item first, Item second) {
    this.first = first;
    this.second = second;
  }

  public Item firstItem() {
    return first;
  }

  public Item secondItem() {
    return second;
  }
}
