// Stand-in for the host platform: only what the parts call.
package com.intellij.uiDesigner.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/** A grid layout of rows and columns; the stand-in host lays nothing out on screen. */
public class GridLayoutManager implements LayoutManager2 {
  private int myRowCount;
  private int myColumnCount;

  public GridLayoutManager(int rowCount, int columnCount) {
    myRowCount = rowCount;
    myColumnCount = columnCount;
  }

  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap) {
    this(rowCount, columnCount);
  }

  private int myVGapValue;

  public void setVGap(int vGap) {
    myVGapValue = vGap;
  }

  public int getVGap() {
    return myVGapValue;
  }

  public int getRowCount() {
    return myRowCount;
  }

  public int getColumnCount() {
    return myColumnCount;
  }

  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap, boolean sameSizeHorizontally,
                           boolean sameSizeVertically) {
    this(rowCount, columnCount);
  }

  /** Each component's constraints, as it was added. */
  private final java.util.Map<Component, GridConstraints> myConstraints = new java.util.HashMap<>();

  @Override
  public void addLayoutComponent(Component comp, Object constraints) {
    if (constraints instanceof GridConstraints) myConstraints.put(comp, (GridConstraints)constraints);
  }

  public GridConstraints getConstraintsForComponent(Component comp) {
    return myConstraints.get(comp);
  }

  @Override
  public Dimension maximumLayoutSize(Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  @Override
  public float getLayoutAlignmentX(Container target) {
    return 0;
  }

  @Override
  public float getLayoutAlignmentY(Container target) {
    return 0;
  }

  @Override
  public void invalidateLayout(Container target) {
  }

  @Override
  public void addLayoutComponent(String name, Component comp) {
  }

  @Override
  public void removeLayoutComponent(Component comp) {
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    return new Dimension(0, 0);
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    return new Dimension(0, 0);
  }

  @Override
  public void layoutContainer(Container parent) {
  }

  /** The x of each column's left edge as laid out; the stand-in lays out no grid, so none. */
  public int[] getVerticalGridLines() {
    return new int[0];
  }

  /** The y of each row's top edge as laid out; none in the stand-in. */
  public int[] getHorizontalGridLines() {
    return new int[0];
  }
}
