// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

/** What a grid item editor is set up with. */
public class GridContext {
  /** Whether the grid draws alternate rows; not set here. */
  public static boolean alternate;
}
