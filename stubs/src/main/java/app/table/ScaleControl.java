// Stand-in for the host platform: only what the parts call.
package app.table;

public class ScaleControl {
  private double scale = 1;

  public double getScale() {
    return scale;
  }

  public void setScale(double scale) {
    this.scale = scale;
  }
}
