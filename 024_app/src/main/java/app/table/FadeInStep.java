package app.table;

/**
 * Restores the original colour of an item.
 */
class FadeInStep extends FadeStep {

  /** The fader this step belongs to. */
  private final ItemFader descriptor;

  /** The item being manipulated. */
  private final RenderItem item;

  /** The graph associated with the fader. */
  private final Graph graph;

  /**
   * Creates a new step for the given fader and item.
   */
  FadeInStep(ItemFader descriptor, RenderItem item) {
    super(descriptor, item);
    this.descriptor = descriptor;
    this.item = item;
    graph = ItemFader.getGraph(this.descriptor);
  }

  /**
   * Sets the colour of the item to its original colour and updates the graph.
   */
  public void restoreAndRefresh() {
    // originalColor was read in FadeStep's constructor, so this also undoes the zero alpha that
    // fadeOut set.
    item.setColor(originalColor);
    // The graph is updated with the item's edge only after the colour has changed.
    graph.update(item.getEdge());
  }
}
