package app.tree.view;

import app.graph.Key;

import java.util.EventObject;

/**
 * GraphEvent objects represent changes to the {@link GraphView} model.
 * @see GraphView
 * @see ModelListener
 */
public class GraphEvent extends EventObject {
  /** A node was added to the graph. */
  public static final byte ADDED = 0;

  /** A node was updated. */
  public static final byte UPDATED = 1;

  /** Two nodes were linked. */
  public static final byte LINKED = 2;

  /** Two or more items were grouped. */
  public static final byte GROUPED = 3;

  /** Two or more items were un-grouped. */
  public static final byte UNGROUPED = 4;

  /** A node was moved from one position to another. */
  public static final byte MOVED = 5;

  /** A node was selected. */
  public static final byte SELECTED = 6;

  /** A node was removed from the graph. */
  public static final byte REMOVED = 7;

  /** A node was resized. */
  public static final byte RESIZED = 8;

  /** A layout change was fired. */
  public static final byte LAYOUT = 10;

  /** A node ordering change was fired. */
  public static final byte REORDERED = 11;

  /** The target of the event. */
  private Object target;

  /** Embedded data associated with this event. */
  private Object payload;

  /** The type of event. */
  private byte type;

  /**
   * Default constructor.
   * @param graph   the view that fired this event
   * @param type    the type of change that occurred
   * @param node    the node acted upon by this event
   * @param payload associated embedded data
   */
  public GraphEvent(GraphView graph, byte type, Key node, Object payload) {
    // A Key argument, or a null literal, selects this constructor. Both constructors store their
    // values the same way.
    super(graph);
    // The type is stored as given and is not checked against the constants. No constant has the
    // value 9.
    this.type = type;
    this.target = node;
    this.payload = payload;
  }

  /**
   * Default constructor. The target of this event is not necessarily a
   * {@link Key}; it is meant to represent any acted upon object.
   * @param graph   the view that fired this event
   * @param type    the type of change that occurred
   * @param target  the object acted upon by this event
   * @param payload associated embedded data
   */
  public GraphEvent(GraphView graph, byte type, Object target, Object payload) {
    super(graph);
    this.type = type;
    this.target = target;
    this.payload = payload;
  }

  /**
   * Returns the graph view that was the source of this event.
   * @return the graph view that was the source of this event
   */
  public GraphView getGraph() {
    // The cast holds because both constructors take a GraphView as source.
    return (GraphView)this.getSource();
  }

  /**
   * Returns the type of change that occurred.
   * @return the type of change that occurred
   */
  public byte getType() {
    return this.type;
  }

  /**
   * Returns the node associated with this event.
   * @return the node associated with this event
   */
  public Key getNode() {
    // Returns null for a target that is not a Key, even when a target is set. getTarget returns it
    // either way.
    return (this.target instanceof Key) ? (Key)this.target : null;
  }

  /**
   * Returns the target of this event.
   * @return the target of this event
   */
  public Object getTarget() {
    return this.target;
  }

  /**
   * Returns the data associated with this event.
   * @return the data associated with this event
   */
  public Object getPayload() {
    return this.payload;
  }
}
