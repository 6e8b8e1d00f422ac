// Stand-in for the host platform: only what the parts call.
package graph.layout;

import java.util.ArrayList;
import java.util.List;

/** Runs a layout: holds its main step and the steps registered with it. */
public class LayoutHost {
  private final Layouter context;
  private final List<Layouter> registered = new ArrayList<>();

  public LayoutHost(Layouter context) {
    this.context = context;
  }

  public Layouter getContext() {
    return context;
  }

  public void register(Layouter step) {
    registered.add(step);
  }

  public List<Layouter> getRegistered() {
    return registered;
  }
}
