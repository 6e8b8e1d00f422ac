// Stand-in for the host platform: only what the parts call.
package app.layout.polyline.support;

import app.layout.LayoutGraph;

/** Runs a layerer on a layer structure; the stand-in's structure holds no layers, so there is nothing to fill. */
public class LayererAdapter {
  private final IncrementalLayerer layerer;

  public LayererAdapter(IncrementalLayerer layerer) {
    this.layerer = layerer;
  }

  public void run(LayoutGraph graph, LayerStructure structure, LayeringData data) {
  }
}
