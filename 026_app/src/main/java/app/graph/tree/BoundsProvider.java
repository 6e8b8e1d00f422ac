package app.graph.tree;

import app.geom.RectInsets;

import java.awt.geom.Rectangle2D;

/**
 * Provides the bounds and the bounds insets of a node.
 * The provider supports a dirty flag for the bounds.
 */
public interface BoundsProvider {
  /**
   * Specifies whether the bounds of this node are dirty.
   */
  void setBoundsDirty(boolean bDirty);

  /**
   * Returns whether the provided bounds are valid.
   */
  boolean isBoundsValid();

  /**
   * Returns the bounds of this node.
   */
  Rectangle2D getBounds();

  /**
   * Sets the insets for the node representing this bounds provider.
   *
   * @param boundsInsets a RectInsets with inset parameters relative to node bounds.
   * @see #getBoundsInsets
   */
  void setBoundsInsets(RectInsets boundsInsets);

  /**
   * Returns the insets for the node representing this bounds provider.
   *
   * @return a RectInsets containing the inset parameters relative to node bounds.
   * @see #setBoundsInsets
   */
  RectInsets getBoundsInsets();
}
