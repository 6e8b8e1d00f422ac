// Stand-in for the host platform: only what the parts call.
package app.table;

import app.graph.Edge;
import app.graph.Item;
import app.graph.ItemIterator;
import app.graph.Node;
import app.graph.NodeCursor;
import java.util.ArrayList;
import java.util.List;

/** An editable view's items and selection: the index, under the names the edit actions use. */
public class EditSession extends NodeIndex {
  public void beginUpdate() {
    beginEdit();
  }

  public void endUpdate() {
    endEdit();
  }

  public ItemIterator selectedItems() {
    return new ItemIterator(selection());
  }

  public void removeItem(Item item) {
    remove(item);
  }

  public void updateViews() {
    fireChanged();
  }

  private final app.graph.Graph graph = new app.graph.Graph();
  private final List<Node> nodes = new ArrayList<>();
  private final List<Edge> edges = new ArrayList<>();

  /** A new node of the session's graph. */
  public Node createNode() {
    Node node = graph.createNode();
    nodes.add(node);
    return node;
  }

  /** A new edge of the session's graph. */
  public Edge createEdge(Node source, Node target) {
    Edge edge = graph.createEdge(source, target);
    edges.add(edge);
    return edge;
  }

  public boolean containsNode(Node node) {
    return nodes.contains(node);
  }

  public boolean containsItem(Edge edge) {
    return edges.contains(edge);
  }

  public NodeCursor nodeIterator() {
    return new NodeCursor(nodes);
  }

  public ItemIterator itemIterator() {
    return allItems();
  }

  private app.table.hierarchy.Resolver resolver;
  private final java.util.Set<app.graph.Connection> selectedConnections = new java.util.HashSet<>();
  private final java.util.Set<app.graph.Connection> removedConnections = new java.util.HashSet<>();
  private final java.util.Map<app.graph.Connection, Layer> layers = new java.util.HashMap<>();
  private final java.util.Map<app.graph.Connection, Binding[]> bindings = new java.util.HashMap<>();
  private final List<Object> records = new ArrayList<>();

  /** The hierarchy of the session's items, or null where it has none. */
  public app.table.hierarchy.Resolver getResolver() {
    return resolver;
  }

  public void setResolver(app.table.hierarchy.Resolver resolver) {
    this.resolver = resolver;
  }

  public boolean isItemSelected(Item item) {
    return isSelected(item);
  }

  public void setConnectionSelected(app.graph.Connection connection, boolean on) {
    if (on) selectedConnections.add(connection); else selectedConnections.remove(connection);
  }

  public boolean isConnectionSelected(app.graph.Connection connection) {
    return selectedConnections.contains(connection);
  }

  /** The connections between the session's items, each once. */
  public app.graph.ConnectionCursor connections() {
    java.util.Set<app.graph.Connection> all = new java.util.LinkedHashSet<>();
    for (Item item : items) {
      for (app.graph.ConnectionCursor c = item.connections(); c.isValid(); c.next()) {
        if (items.contains(c.current().firstItem()) && items.contains(c.current().secondItem())) all.add(c.current());
      }
    }
    all.removeAll(removedConnections);
    return new app.graph.ConnectionCursor(new ArrayList<>(all));
  }

  public void removeConnection(app.graph.Connection connection) {
    removedConnections.add(connection);
    selectedConnections.remove(connection);
  }

  /** The layer of shapes and links a connection is drawn with. */
  public Layer getLayer(app.graph.Connection connection) {
    return layers.computeIfAbsent(connection, c -> new Layer());
  }

  /** The binding of the connection at its first (inbound) or second item, or null. */
  public Binding bindingOf(app.graph.Connection connection, boolean inbound) {
    Binding[] pair = bindings.get(connection);
    return pair == null ? null : pair[inbound ? 0 : 1];
  }

  public void setBinding(app.graph.Connection connection, boolean inbound, Binding binding) {
    bindings.computeIfAbsent(connection, c -> new Binding[2])[inbound ? 0 : 1] = binding;
  }

  /** Records what an edit changes, for its undo. */
  public void record(Object changed) {
    records.add(changed);
  }

  public List<Object> records() {
    return new ArrayList<>(records);
  }

  /** The view of the item: its cell. */
  public Graph getItemView(Item item) {
    return graphOf(item);
  }

  public int itemCount() {
    return items.size();
  }

  /** A cursor over the session's items, where next() moves on. */
  public ItemIterator items() {
    return new ItemIterator(items) {
      @Override
      public Item next() {
        Item item = current();
        advance();
        return item;
      }
    };
  }
}
