// Stand-in for the host platform: only what the parts call.
package app.table;

public class ZoomControl {
  private double level = 1;

  public double getLevel() {
    return level;
  }

  public void setLevel(double level) {
    this.level = level;
  }
}
