// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.layout.hierarchic;

import com.intellij.openapi.graph.layout.Layerer;
import com.intellij.openapi.graph.layout.Layouter;
import com.intellij.openapi.graph.layout.OrientationLayouter;

/**
 * Only holds its settings and has no layout code, unlike the platform's layouter, which arranges
 * nodes in layers using them.
 */
public class HierarchicGroupLayouter implements Layouter {
  private OrientationLayouter orientationLayouter;
  private double minimalNodeDistance;
  private double minimalLayerDistance;
  private Layerer layerer;

  public void setOrientationLayouter(OrientationLayouter orientationLayouter) {
    this.orientationLayouter = orientationLayouter;
  }

  public OrientationLayouter getOrientationLayouter() {
    return orientationLayouter;
  }

  public void setMinimalNodeDistance(double distance) {
    minimalNodeDistance = distance;
  }

  public double getMinimalNodeDistance() {
    return minimalNodeDistance;
  }

  public void setMinimalLayerDistance(double distance) {
    minimalLayerDistance = distance;
  }

  public double getMinimalLayerDistance() {
    return minimalLayerDistance;
  }

  public void setLayerer(Layerer layerer) {
    this.layerer = layerer;
  }

  public Layerer getLayerer() {
    return layerer;
  }
}
