// Stand-in for the host platform: only what the parts call.
package app.table;

/** An attribute kind that refers to one of the graph's bindings. */
public class BindingKind extends app.types.Kind {
  /** The graph's binding with the reference, or null. */
  public static Binding find(Graph graph, Object reference) {
    for (int i = 0; i < graph.bindingCount(); i++) {
      if (java.util.Objects.equals(graph.getBinding(i).getReference(), reference)) return graph.getBinding(i);
    }
    return null;
  }
}
