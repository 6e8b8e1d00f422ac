// Stand-in for the host platform: only what the parts call.
package app.graph;

import java.util.ArrayList;
import java.util.List;

/** A cursor over a snapshot of connections: current() gives the connection, next() moves on. */
public class ConnectionCursor {
  private final List<Connection> connections;
  private int index;

  public ConnectionCursor(List<Connection> connections) {
    this.connections = new ArrayList<>(connections);
  }

  public boolean isValid() {
    return index < connections.size();
  }

  public Connection current() {
    return connections.get(index);
  }

  public void next() {
    index++;
  }
}
