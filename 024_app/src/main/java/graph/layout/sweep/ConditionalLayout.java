/*
 * Registers itself with the host when built and acts as a gate. doLayout only asks the wrapped
 * layout canLayout and, on false, clears active, which later canLayout calls return.
 */
package graph.layout.sweep;

import graph.layout.AbstractLayout;
import graph.layout.DataProvider;
import graph.layout.LayoutHost;
import graph.layout.Layouter;

class ConditionalLayout extends AbstractLayout {
  boolean active = true;
  LayoutHost host;
  Layouter context;

  ConditionalLayout(LayoutHost host) {
    this.host = host;
    this.context = host.getContext();
    host.register(this);
  }

  public void doLayout(DataProvider graph) {
    if (!wrapped().canLayout(graph)) {
      active = false;
    }
  }

  public boolean canLayout(DataProvider graph) {
    host.register(context);
    return active;
  }

}
