// Stand-in for the host platform: only what the parts call.
package sweep.routing;

import app.layout.LayoutGraph;
import app.layout.Layouter;

/** The edge router and its settings (the library's routing engine; the stand-in routes no edge). */
public class RoutingOptions implements Layouter {
  private byte scope;
  private double minimalNodeToEdgeDistance;
  private Grid grid;
  private boolean considerNodeLabels;
  private boolean considerEdgeLabels;
  private boolean reroutingEnabled;
  private boolean polylineRoutingEnabled;
  private double preferredPolylineSegmentLength;
  private long maximumDuration;
  private final DistanceOptions distanceOptions = new DistanceOptions();

  public byte getScope() {
    return scope;
  }

  public void setScope(byte value) {
    scope = value;
  }

  public DistanceOptions getDistanceOptions() {
    return distanceOptions;
  }

  public double getMinimalNodeToEdgeDistance() {
    return minimalNodeToEdgeDistance;
  }

  public void setMinimalNodeToEdgeDistance(double value) {
    minimalNodeToEdgeDistance = value;
  }

  /** The grid routes keep to; null for none. */
  public Grid getGrid() {
    return grid;
  }

  public void setGrid(Grid value) {
    grid = value;
  }

  public boolean isConsiderNodeLabels() {
    return considerNodeLabels;
  }

  public void setConsiderNodeLabels(boolean value) {
    considerNodeLabels = value;
  }

  public boolean isConsiderEdgeLabels() {
    return considerEdgeLabels;
  }

  public void setConsiderEdgeLabels(boolean value) {
    considerEdgeLabels = value;
  }

  public boolean isReroutingEnabled() {
    return reroutingEnabled;
  }

  public void setReroutingEnabled(boolean value) {
    reroutingEnabled = value;
  }

  public void setPolylineRoutingEnabled(boolean value) {
    polylineRoutingEnabled = value;
  }

  public double getPreferredPolylineSegmentLength() {
    return preferredPolylineSegmentLength;
  }

  public void setPreferredPolylineSegmentLength(double value) {
    preferredPolylineSegmentLength = value;
  }

  public void setMaximumDuration(long value) {
    maximumDuration = value;
  }

  public void doLayout(LayoutGraph graph) {
  }
}
