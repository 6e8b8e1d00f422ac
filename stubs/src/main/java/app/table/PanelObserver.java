// Stand-in for the host platform: only what the parts call.
package app.table;

/** Refreshes what shows a zoom panel. */
public class PanelObserver {
  public void update() {
  }
}
