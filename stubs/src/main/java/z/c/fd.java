// Stand-in for the host platform: only what the parts call.
package z.c;

import graph.base.Edge2;
import graph.base.NodePeer;
import graph.layout.EdgeLayout;
import graph.view.HitInfo;
import z.x.O;

/** The renamed engine's drawn graph: nodes made with their realizers, edges with theirs. */
public class fd extends z.C.D {
  private SH defaultEdgeRealizer = new SH();

  /** Removes all nodes and edges. */
  public void x() {
    nodes.clear();
    nodeLayouts.clear();
    edgeLayouts.clear();
  }

  public boolean z_6() { return nodes.isEmpty(); }

  public NodePeer createNode(bp realizer) {
    NodePeer node = new NodePeer();
    node.index = nodes.size();
    nodes.add(node);
    nodeLayouts.put(node, realizer);
    return node;
  }

  public Edge2 f(O source, O target, SH realizer) {
    Edge2 edge = new Edge2(source, target);
    source.out.add(edge);
    target.in.add(edge);
    edgeLayouts.put(edge, realizer);
    return edge;
  }

  public bp f_48(O node) { return nodeLayouts.get(node); }

  public bp getRealizer(O node) { return nodeLayouts.get(node); }

  public EdgeLayout getEdgeLayout(z.x.D edge) { return edgeLayouts.get(edge); }

  public O[] f_17() { return nodes.toArray(new O[0]); }

  public SH f_47() { return defaultEdgeRealizer; }

  public void f(SH realizer) { defaultEdgeRealizer = realizer; }

  /** The topmost node whose box holds the point, if any. */
  public HitInfo getHitInfo(double x, double y) {
    for (int i = nodes.size() - 1; i >= 0; i--) {
      bp r = nodeLayouts.get(nodes.get(i));
      if (x >= r.z_6() && y >= r.A() && x <= r.z_6() + r.b() && y <= r.A() + r.f_7()) return new HitInfo(nodes.get(i));
    }
    return new HitInfo(null);
  }
}
