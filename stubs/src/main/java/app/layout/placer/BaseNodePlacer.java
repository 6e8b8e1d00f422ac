// Stand-in for the host platform: only what the parts call.
package app.layout.placer;

public class BaseNodePlacer {
  public static boolean controlFlag;
}
