// Stand-in for the host platform: only what the parts call.
package app.base;

/** A cell of a chain: its node and its neighbours in the chain (one cell a node, so cells compare by identity). */
public class ChainCell {
  private final Chain chain;
  private final GraphNode item;

  ChainCell(Chain chain, GraphNode item) {
    this.chain = chain;
    this.item = item;
  }

  public GraphNode item() {
    return item;
  }

  /** The cell after this one, or null after the last. */
  public ChainCell next() {
    int i = chain.indexOf(item);
    return i >= 0 && i + 1 < chain.size() ? chain.cellOf(chain.get(i + 1)) : null;
  }

  /** The cell before this one, or null before the first. */
  public ChainCell prev() {
    int i = chain.indexOf(item);
    return i > 0 ? chain.cellOf(chain.get(i - 1)) : null;
  }
}
