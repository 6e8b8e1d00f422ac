// Stand-in for the host platform: only what the parts call.
package z.C;

import graph.base.NodeCollection;
import graph.base.NodePeer;
import graph.layout.EdgeLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import z.c.SH;
import z.c.bp;
import z.x.O;

/** The renamed engine's layout graph: its nodes with their boxes and its edges with their ports. */
public class D {
  protected final List<NodePeer> nodes = new ArrayList<>();
  protected final Map<O, bp> nodeLayouts = new HashMap<>();
  protected final Map<z.x.D, SH> edgeLayouts = new HashMap<>();

  public NodeCollection f_20() { return new NodeCollection(nodes); }

  public bp f_31(O node) { return nodeLayouts.get(node); }

  public EdgeLayout f_32(z.x.D edge) { return edgeLayouts.get(edge); }
}
