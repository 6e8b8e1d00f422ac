// Stand-in for the host platform: only what the parts call.
package app.layout.placer;

public class AssistantPlacer {
  /** The key of the graph's data map that marks assistant nodes. */
  public static final Object ASSISTANT_KEY = "AssistantPlacer.ASSISTANT_KEY";
}
