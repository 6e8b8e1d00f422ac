// Stand-in for the host platform: only what the parts call.
package app.layout;

/** The graph a layout runs on. */
public class LayoutGraph {
  public static boolean done;
}
