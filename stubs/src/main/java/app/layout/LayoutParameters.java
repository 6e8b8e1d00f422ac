// Stand-in for the host platform: only what the parts call.
package app.layout;

/** A layouter's settings. */
public class LayoutParameters {
  private byte mode;

  public void setMode(byte mode) {
    this.mode = mode;
  }
}
