// Stand-in for the host platform: only what the parts call.
package z.x;

import graph.base.EdgeCollection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A node of the renamed graph engine: its edges in and out and its index in the graph. */
public class O {
  public final List<D> in = new ArrayList<>();
  public final List<D> out = new ArrayList<>();
  public int index;

  public EdgeCollection z_6() { return new EdgeCollection(out); }

  public EdgeCollection A_4() { return new EdgeCollection(in); }

  public int f_4() { return index; }

  /** Sorts the outgoing edges. */
  public void z(Comparator<Object> comparator) { out.sort(comparator); }
}
