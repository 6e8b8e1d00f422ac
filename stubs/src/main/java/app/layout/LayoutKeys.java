// Stand-in for the host platform: only what the parts call.
package app.layout;

/** The keys under which a layout graph keeps the data that layouts read. */
public class LayoutKeys {
  public static final Object SELECTED_EDGES = "SELECTED_EDGES";
  public static final Object SELECTED_NODES = "SELECTED_NODES";
}
