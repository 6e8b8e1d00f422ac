// Stand-in for the host platform: only what the parts call.
package app.table.hierarchy;

/** A marker shown on an item's view, on or off. */
public class Marker {
  private boolean active;

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }
}
