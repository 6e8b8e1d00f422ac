package app.graph.tree;

import app.table.EditorView;
import app.table.Flags;

/**
 * An event handler that uses the hit area of a {@link FolderSupport}
 * as hit spot.
 *
 * @see AbstractActionHandler
 * @see HierarchyManager
 */
class NodeHitHandler extends AbstractActionHandler {

  private final FolderSupport owner;

  /**
   * Creates an event handler instance.
   */
  NodeHitHandler(FolderSupport owner, Flags view, EditorView editor) {
    super(view, editor);
    this.owner = owner;
  }

  /**
   * The hit spot is the owner's hit area for the given view; points outside it are not accepted.
   */
  protected boolean hitTest(final Flags view, final double x, final double y) {
    return owner.hitArea(view).contains(x, y);
  }
}
