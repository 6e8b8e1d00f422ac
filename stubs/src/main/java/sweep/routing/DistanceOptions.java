// Stand-in for the host platform: only what the parts call.
package sweep.routing;

/** The edge router's distances and route restrictions. */
public class DistanceOptions {
  private byte monotonicRestriction;
  private double minimalEdgeToEdgeDistance;
  private double minimalNodeCornerDistance;
  private double minimalFirstSegmentLength;
  private double minimalLastSegmentLength;
  private final ScoreWeights scoreWeights = new ScoreWeights();

  public byte getMonotonicRestriction() {
    return monotonicRestriction;
  }

  public void setMonotonicRestriction(byte value) {
    monotonicRestriction = value;
  }

  public double getMinimalEdgeToEdgeDistance() {
    return minimalEdgeToEdgeDistance;
  }

  public void setMinimalEdgeToEdgeDistance(double value) {
    minimalEdgeToEdgeDistance = value;
  }

  public double getMinimalNodeCornerDistance() {
    return minimalNodeCornerDistance;
  }

  public void setMinimalNodeCornerDistance(double value) {
    minimalNodeCornerDistance = value;
  }

  public double getMinimalFirstSegmentLength() {
    return minimalFirstSegmentLength;
  }

  public void setMinimalFirstSegmentLength(double value) {
    minimalFirstSegmentLength = value;
  }

  public double getMinimalLastSegmentLength() {
    return minimalLastSegmentLength;
  }

  public void setMinimalLastSegmentLength(double value) {
    minimalLastSegmentLength = value;
  }

  public ScoreWeights getScoreWeights() {
    return scoreWeights;
  }
}
