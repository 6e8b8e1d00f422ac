// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.layout;

/** A node label model of a set of fixed places. */
public class DiscreteNodeLabelModel implements NodeLabelModel {
  public static final int TOP = 2;

  private final int candidateMask;

  public DiscreteNodeLabelModel(int candidateMask) {
    this.candidateMask = candidateMask;
  }

  @Override
  public Object getDefaultParameter() {
    return candidateMask;
  }
}
