// Stand-in for the host platform: only what the parts call.
package app.layout.radial;

import app.layout.EdgeBundles;
import app.layout.LayoutGraph;
import app.layout.Layouter;

/** The radial layouter and its settings (the library's layout engine; the stand-in moves no node). */
public class RadialSettings implements Layouter {
  private byte centerStrategy;
  private byte layeringStrategy;
  private double minimalLayerDistance;
  private double minimalNodeDistance;
  private double maximalChildSectorSize;
  private byte edgeRoutingStrategy;
  private int edgeSmoothingValue;
  private boolean considerNodeLabels;
  private final EdgeBundles edgeBundling = new EdgeBundles();

  public byte getCenterStrategy() {
    return centerStrategy;
  }

  public void setCenterStrategy(byte value) {
    centerStrategy = value;
  }

  public byte getLayeringStrategy() {
    return layeringStrategy;
  }

  public void setLayeringStrategy(byte value) {
    layeringStrategy = value;
  }

  public double getMinimalLayerDistance() {
    return minimalLayerDistance;
  }

  public void setMinimalLayerDistance(double value) {
    minimalLayerDistance = value;
  }

  public double getMinimalNodeDistance() {
    return minimalNodeDistance;
  }

  public void setMinimalNodeDistance(double value) {
    minimalNodeDistance = value;
  }

  public double getMaximalChildSectorSize() {
    return maximalChildSectorSize;
  }

  public void setMaximalChildSectorSize(double value) {
    maximalChildSectorSize = value;
  }

  public byte getEdgeRoutingStrategy() {
    return edgeRoutingStrategy;
  }

  public void setEdgeRoutingStrategy(byte value) {
    edgeRoutingStrategy = value;
  }

  public int getEdgeSmoothingValue() {
    return edgeSmoothingValue;
  }

  public void setEdgeSmoothingValue(int value) {
    edgeSmoothingValue = value;
  }

  public boolean isConsiderNodeLabels() {
    return considerNodeLabels;
  }

  public void setConsiderNodeLabels(boolean value) {
    considerNodeLabels = value;
  }

  public EdgeBundles getEdgeBundling() {
    return edgeBundling;
  }

  public void doLayout(LayoutGraph graph) {
  }
}
