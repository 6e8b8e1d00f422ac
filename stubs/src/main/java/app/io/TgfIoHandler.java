// Stand-in for the host platform: only what the parts call.
package app.io;

public class TgfIoHandler extends IoHandler {
  private boolean ignoreNodeLabels;
  private boolean ignoreEdgeLabels;

  public void setIgnoreNodeLabels(boolean ignore) {
    this.ignoreNodeLabels = ignore;
  }

  public void setIgnoreEdgeLabels(boolean ignore) {
    this.ignoreEdgeLabels = ignore;
  }
}
