package app.table;

/**
 * Listener interface to route calls for layout items to client code.
 */
public interface ItemAction {
  /**
   * Called with a layout item.
   * @param item The layout item.
   */
  void apply(LayoutItem item);
}
