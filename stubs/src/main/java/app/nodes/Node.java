// Stand-in for the host platform: only what the parts call.
package app.nodes;

/** A node of a table's tree. */
public class Node {
  private final String name;

  public Node(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
