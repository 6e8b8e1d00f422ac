// Stand-in for the host platform: only what the parts call.
package app.tree.view;

public class Marker {
  private boolean held;

  public boolean isHeld() {
    return held;
  }

  public void setHeld(boolean held) {
    this.held = held;
  }
}
