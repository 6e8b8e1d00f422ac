// Stand-in for the host platform: only what the parts call.
package sweep.routing;

/** The costs the edge router weighs a route by. */
public class ScoreWeights {
  private double bendCost;
  private double crossingCost;

  public void setBendCost(double cost) {
    bendCost = cost;
  }

  public void setCrossingCost(double cost) {
    crossingCost = cost;
  }
}
