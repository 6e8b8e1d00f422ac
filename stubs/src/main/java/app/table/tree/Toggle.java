// Stand-in for the host platform: only what the parts call.
package app.table.tree;

/** A cell's on-off switch. */
public class Toggle {
  private boolean on;

  public boolean isOn() {
    return on;
  }

  public void setOn(boolean on) {
    this.on = on;
  }
}
