// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

/** Constraints for a grid filled line by line, each cell taking its column's defaults. */
public class GridBag extends GridBagConstraints {
  private final Map<Integer, Double> myDefaultWeightX = new HashMap<>();
  private final Map<Integer, Insets> myDefaultInsets = new HashMap<>();
  private int myDefaultAnchor = CENTER;
  private int myDefaultFill = NONE;

  public GridBag() {
    gridx = -1;
    gridy = -1;
  }

  public GridBag setDefaultWeightX(int column, double weight) {
    myDefaultWeightX.put(column, weight);
    return this;
  }

  public GridBag setDefaultAnchor(int anchor) {
    myDefaultAnchor = anchor;
    return this;
  }

  public GridBag setDefaultFill(int fill) {
    myDefaultFill = fill;
    return this;
  }

  public GridBag setDefaultInsets(int column, int top, int left, int bottom, int right) {
    // The platform's GridBag scales default insets for the screen; this stub keeps the given pixel
    // values.
    myDefaultInsets.put(column, new Insets(top, left, bottom, right));
    return this;
  }

  public GridBag nextLine() {
    gridy++;
    gridx = -1;
    return this;
  }

  public GridBag next() {
    gridx++;
    gridwidth = 1;
    gridheight = 1;
    weightx = myDefaultWeightX.getOrDefault(gridx, 0.0);
    weighty = 0;
    anchor = myDefaultAnchor;
    fill = myDefaultFill;
    Insets defaultInsets = myDefaultInsets.get(gridx);
    insets = defaultInsets == null ? new Insets(0, 0, 0, 0) : (Insets)defaultInsets.clone();
    return this;
  }

  public GridBag weightx(double weight) {
    weightx = weight;
    return this;
  }

  public GridBag weighty(double weight) {
    weighty = weight;
    return this;
  }

  public GridBag fillCell() {
    fill = BOTH;
    return this;
  }

  public GridBag coverLine() {
    gridwidth = REMAINDER;
    return this;
  }

  public GridBag coverLine(int cells) {
    gridwidth = cells;
    return this;
  }
}
