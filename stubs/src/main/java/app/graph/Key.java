// Stand-in for the host platform: only what the parts call.
package app.graph;

/** Something that owns items (a view's item index). */
public class Key {
  public static int flag;
}
