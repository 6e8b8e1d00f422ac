// Stand-in for the host platform: only what the parts call.
package app.layout;

public class NodeEvent {
  public int rank;
}
