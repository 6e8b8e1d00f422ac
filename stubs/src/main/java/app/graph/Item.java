// Stand-in for the host platform: only what the parts call.
package app.graph;

/** An item of a table view's hierarchy (a node, a group or a folder). */
public class Item {
  private final String name;
  private Key owner;
  private Object graph;

  public Item() {
    this(null);
  }

  public Item(String name) {
    this.name = name;
  }

  /** The index the item belongs to. */
  public Key owner() {
    return owner;
  }

  public void setOwner(Key owner) {
    this.owner = owner;
  }

  /** The graph the item was added to. */
  public Object getGraph() {
    return graph;
  }

  public void setGraph(Object graph) {
    this.graph = graph;
  }

  public String toString() {
    return name != null ? name : super.toString();
  }

  private final java.util.List<Connection> connections = new java.util.ArrayList<>();

  /** Links the item to another one by a new connection. */
  public Connection connectTo(Item other) {
    Connection connection = new Connection(this, other);
    connections.add(connection);
    other.connections.add(connection);
    return connection;
  }

  public int connectionCount() {
    return connections.size();
  }

  public ConnectionCursor connections() {
    return new ConnectionCursor(connections);
  }
}
