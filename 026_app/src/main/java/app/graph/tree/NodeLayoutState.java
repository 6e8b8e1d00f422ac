package app.graph.tree;

import app.geom.RectInsets;

/**
 * This interface provides access to node layout data like insets, etc.
 */
public interface NodeLayoutState {
  /**
   * Sets whether or not the size of this node is adjusted automatically.
   *
   * @param autoSize whether or not this node's size is adjusted automatically.
   */
  void setAutoSize(boolean autoSize);

  /**
   * Returns whether the size of this node is adjusted automatically.
   *
   * @return <code>true</code> if the size of this node is adjusted automatically.
   */
  boolean isAutoSize();

  /**
   * Sets the label insets of this node realizer.
   *
   * @param labelInsets a RectInsets with the label inset parameters.
   * @see #getLabelInsets
   */
  void setLabelInsets(RectInsets labelInsets);

  /**
   * Returns the label insets of this node realizer.
   *
   * @return a RectInsets containing the label inset parameters.
   * @see #setLabelInsets
   */
  RectInsets getLabelInsets();

  /**
   * Sets the node insets of this node realizer.
   *
   * @param nodeInsets a RectInsets object containing the node inset parameters.
   * @see #getNodeInsets
   */
  void setNodeInsets(RectInsets nodeInsets);

  /**
   * Returns the node insets of this node realizer.
   *
   * @return a RectInsets containing the node inset parameters.
   * @see #setNodeInsets
   */
  RectInsets getNodeInsets();
}
