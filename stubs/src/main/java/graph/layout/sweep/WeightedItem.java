// Stand-in for the host platform: only what the parts call.
package graph.layout.sweep;

public class WeightedItem {
  private final double value;

  public WeightedItem(double value) {
    this.value = value;
  }

  public double getValue() {
    return value;
  }
}
