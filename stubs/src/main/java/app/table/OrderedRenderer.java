// Stand-in for the host platform: only what the parts call.
package app.table;

/** A renderer that draws the graph's elements in a set order, a simple one and a detailed one. */
public class OrderedRenderer extends Renderer {
  private final RenderOrder simpleOrder = new RenderOrder();
  private final RenderOrder detailedOrder = new RenderOrder();

  public RenderOrder getSimpleOrder() {
    return simpleOrder;
  }

  public RenderOrder getDetailedOrder() {
    return detailedOrder;
  }
}
