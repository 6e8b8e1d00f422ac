/*
 * Hands out realizers built from two templates, one for plain items and one for groups. It also
 * creates group keys that copy listeners and settings from their parent. Each realizer is a
 * container holding a copy of both templates; the group copy is the root when the item is a Key,
 * otherwise the node copy is. The constructor installs default templates, which the setters can
 * replace. cloneRealizers decides whether the container itself or its graph view is returned.
 */
package app.tree.view;

import app.graph.GraphListener;
import app.graph.Item;
import app.graph.Key;
import app.table.Graph;
import app.tree.GraphContainer;
import app.tree.GraphFactory;
import app.tree.Label;
import app.table.NodeIndex;
import app.tree.SelectionListener;

import java.awt.Color;
import java.util.Iterator;

/**
 * A graph factory that creates realizers from two templates,
 * one for regular node items and one for group nodes.
 */
public class TreeNodeRealizers extends GraphFactory {
  private Graph groupRealizer;
  private Graph nodeRealizer;
  private boolean cloneRealizers;
  
  public TreeNodeRealizers() {
    initRealizers();
  }
  
  public Key create(final Object parent) {
    final NodeIndex groupNode = (NodeIndex) super.create(parent);
    // Graph listeners are copied from any Key parent. Labels, selection listeners, locator and
    // style are copied only from a NodeIndex parent.
    copyGraphContents(groupNode, parent);
    return groupNode;
  }

  protected void copyGraphContents(final NodeIndex group, final Object source) {
    if (source instanceof Key) {
      for (final Iterator it = ((Key) source).getListeners(); it.hasNext();) {
        group.addGraphListener((GraphListener) it.next());
      }
    }

    if (!(source instanceof NodeIndex)) {
      return;
    }

    final NodeIndex template = (NodeIndex) source;
    for (Iterator it = template.getLabels(); it.hasNext();) {
      group.addLabel((Label) it.next());
    }

    for (Iterator it = template.getSelectionListeners(); it.hasNext();) {
      group.addSelectionListener((SelectionListener) it.next());
    }

    group.setLocator(template.getLocator());
    group.setStyle(template.getStyle());
  }

  public Item createNodeIn(final Key group, final Object item) {
    Graph realizer = createRealizer(item);
    return ((NodeIndex) group).createNode(realizer);
  }

  // realizer container
  public Graph createRealizer(final Object item) {
    final GraphContainer cont = new ContainerImpl();

    final Graph node = getNodeRealizer().copy();
    cont.add(node);

    final Graph group = getGroupRealizer().copy();
    cont.add(group);

    // Every container holds copies of both templates; only the choice of root depends on whether
    // the item is a Key.
    cont.setRoot(item instanceof Key ? group : node);

    return cloneRealizers ? cont : cont.asGraph();
  }

  void initRealizers() {
    // The two defaults share the same size of 100 by 60, fill colour and shape, and differ only in
    // the group flag.
    DefaultRealizer r = new DefaultRealizer();
    r.setSize(100.0, 60.0);
    r.setFillColor(new Color(0xf8, 0xec, 0xc9));
    r.setShapeType((byte) 6);
    r.setGroup(false);
    nodeRealizer = r;

    r = new DefaultRealizer();
    r.setSize(100.0, 60.0);
    r.setFillColor(new Color(0xf8, 0xec, 0xc9));
    r.setShapeType((byte) 6);
    r.setGroup(true);
    groupRealizer = r;
  }

  public void setNodeRealizer(final Graph realizer) {
    this.nodeRealizer = realizer;
  }

  public void setGroupRealizer(final Graph realizer) {
    this.groupRealizer = realizer;
  }

  public Graph getNodeRealizer() {
    return nodeRealizer;
  }

  public Graph getGroupRealizer() {
    return groupRealizer;
  }

  public void setCloneRealizers(final boolean b) {
    this.cloneRealizers = b;
  }

  public boolean isCloneRealizers() {
    return cloneRealizers;
  }
}
