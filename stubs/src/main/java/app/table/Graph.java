// Stand-in for the host platform: only what the parts call.
package app.table;

import app.graph.Item;
import app.tree.view.Marker;
import java.awt.geom.Rectangle2D;
import java.net.URL;

/** The cell that draws one item of a table view: its label, position and bounds. */
public class Graph {
  /** The library's check flag; never set here. */
  public static boolean guard;
  /** The library's check flag; never set here. */
  public static boolean flag;

  private final NodeIndex index;
  private final Item item;
  private final Marker marker = new Marker();
  private final Rectangle2D.Double bounds = new Rectangle2D.Double();
  private String label;
  private URL url;
  private boolean saved;

  public Graph() {
    this(null, null);
  }

  public Graph(NodeIndex index, Item item) {
    this.index = index;
    this.item = item;
  }

  public NodeIndex index() {
    return index;
  }

  public Item getItem() {
    return item;
  }

  public Marker marker() {
    return marker;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public double getX() {
    return bounds.x;
  }

  public double getY() {
    return bounds.y;
  }

  public void setPosition(double x, double y) {
    bounds.x = x;
    bounds.y = y;
  }

  public Rectangle2D.Double getBounds() {
    return new Rectangle2D.Double(bounds.x, bounds.y, bounds.width, bounds.height);
  }

  public void setBounds(Rectangle2D r) {
    bounds.setRect(r);
  }

  /** Where the graph was read from or is saved to. */
  public URL getUrl() {
    return url;
  }

  public void setUrl(URL url) {
    this.url = url;
  }

  private GraphView currentView;

  /** The view the graph is shown in: a view of its own until another is set. */
  public GraphView getCurrentView() {
    if (currentView == null) {
      currentView = new GraphView(this);
    }
    return currentView;
  }

  public void setCurrentView(GraphView view) {
    this.currentView = view;
  }

  public void removeView(GraphView view) {
    if (currentView == view) {
      currentView = null;
    }
  }

  /** Marks the graph as saved, with no changes left to save. */
  public void markSaved() {
    saved = true;
  }

  private final java.util.List<app.base.GraphNode> nodes = new java.util.ArrayList<>();
  private final java.util.List<app.base.Node[]> links = new java.util.ArrayList<>();
  private final java.util.Set<app.base.Node> selectedNodes = new java.util.LinkedHashSet<>();
  private final app.table.hierarchy.NodeMapper mapper = new app.table.hierarchy.NodeMapper();
  private int updates;

  public void beginUpdate() {
  }

  public void endUpdate() {
  }

  public app.base.Node createNode() {
    app.base.GraphNode node = new app.base.GraphNode(nodes.size());
    nodes.add(node);
    return node;
  }

  /** Adds an edge from source to target. */
  public void link(app.base.Node source, app.base.Node target) {
    links.add(new app.base.Node[] {source, target});
    if (source instanceof app.base.GraphNode && target instanceof app.base.GraphNode) {
      edges.add(new app.base.Port((app.base.GraphNode) source, (app.base.GraphNode) target, edges.size()));
    }
  }

  private final java.util.List<app.base.Port> edges = new java.util.ArrayList<>();
  private final java.util.Map<app.base.Node, DebugFlags> nodeRealizers = new java.util.IdentityHashMap<>();
  private final java.util.Map<app.base.Edge, RenderItem> edgeRealizers = new java.util.IdentityHashMap<>();
  private final java.util.List<Bend> bends = new java.util.ArrayList<>();

  public app.base.NodeCursor nodes() {
    return new app.base.NodeCursor(nodes);
  }

  /** The edges that {@link #link} added between the graph's nodes. */
  public app.base.EdgeCursor edges() {
    return new app.base.EdgeCursor(edges);
  }

  /** The drawing of a node, one kept for each node. */
  public DebugFlags getNodeRealizer(app.base.Node node) {
    return nodeRealizers.computeIfAbsent(node, n -> new DebugFlags());
  }

  /** The drawing of an edge, one kept for each edge. */
  public RenderItem getEdgeRealizer(app.base.Edge edge) {
    return edgeRealizers.computeIfAbsent(edge, e -> new RenderItem());
  }

  /** The bends of the graph's edges: the stand-in's edges are straight. */
  public BendCursor bends() {
    return new BendCursor(bends);
  }

  /** The edges, each as its source and target. */
  public java.util.List<app.base.Node[]> links() {
    return new java.util.ArrayList<>(links);
  }

  public app.base.NodeCursor nodeCursor() {
    return new app.base.NodeCursor(nodes);
  }

  /** A new map for counting per node or group. */
  public app.base.IntMap counts() {
    return new app.base.IntMap();
  }

  /** The groups of the graph's nodes. */
  public app.table.hierarchy.NodeMapper getMapper() {
    return mapper;
  }

  /** Whether an action may take the node: the actions take the selected nodes. */
  public boolean isSelectable(app.base.Node node) {
    return selectedNodes.contains(node);
  }

  public void setSelected(app.base.Node node, boolean on) {
    if (on) selectedNodes.add(node); else selectedNodes.remove(node);
  }

  public void flush() {
  }

  public void update() {
    updates++;
  }

  /** Redraws the graph's views: counted with the updates. */
  public void updateViews() {
    updates++;
  }

  /** How many updates and view redraws the graph has had. */
  public int updateCount() {
    return updates;
  }

  /** The graph's bounds, in whole units. */
  public java.awt.Rectangle getBoundingBox() {
    return getBounds().getBounds();
  }

  private final java.util.List<Binding> bindings = new java.util.ArrayList<>();
  private final java.util.List<Attribute> attributes = new java.util.ArrayList<>();
  private final app.table.hierarchy.Marker hierarchyMarker = new app.table.hierarchy.Marker();

  public void addBinding(Binding binding) {
    bindings.add(binding);
  }

  public int bindingCount() {
    return bindings.size();
  }

  public Binding getBinding(int index) {
    return bindings.get(index);
  }

  public java.util.Iterator<Binding> bindings() {
    return new java.util.ArrayList<>(bindings).iterator();
  }

  public void removeBinding(int index) {
    bindings.remove(index);
  }

  public void addAttribute(Attribute attribute) {
    attributes.add(attribute);
  }

  public int attributeCount() {
    return attributes.size();
  }

  public Attribute getAttribute(int index) {
    return attributes.get(index);
  }

  public void removeAttribute(Attribute attribute) {
    attributes.remove(attribute);
  }

  /** The marker of the item's view in the hierarchy. */
  public app.table.hierarchy.Marker getMarker() {
    return hierarchyMarker;
  }
}
