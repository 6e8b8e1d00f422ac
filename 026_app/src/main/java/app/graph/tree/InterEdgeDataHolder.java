package app.graph.tree;

import app.base.GraphNode;

/**
 * An interface that allows to retrieve inter-edge related
 * information from inter-edges.
 */
public interface InterEdgeDataHolder {
  /**
   * The application data indicator (key) that stores the source port
   * of an inter-edge.
   */
  public static final String SOURCE_PORT_KEY =
          "HierarchyManager.InterEdgeData.SOURCE_PORT";

  /**
   * The application data indicator (key) that stores the target port
   * of an inter-edge.
   */
  public static final String TARGET_PORT_KEY =
          "HierarchyManager.InterEdgeData.TARGET_PORT";

  /**
   * Returns the node on the source side of the inter-edge whose data
   * is examined.
   */
  GraphNode getSourceNode();

  /**
   * Returns the node on the target side of the inter-edge whose data
   * is examined.
   */
  GraphNode getTargetNode();

  /**
   * Returns a user application data attribute associated with the
   * inter-edge whose data is examined.
   *
   * @param name name of the attribute.
   */
  Object getAttribute(String name);

  /**
   * Looks up a user application data attribute of the
   * inter-edge whose data is examined.
   *
   * @param name name of the attribute.
   */
  Object lookupAttribute(String name);

  /**
   * Sets a user application data attribute associated with the
   * inter-edge whose data is examined.
   *
   * @param name name of the attribute.
   * @param value value of the attribute.
   */
  Object setAttribute(String name, Object value);
}
