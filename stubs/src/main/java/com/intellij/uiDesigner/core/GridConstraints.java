// Stand-in for the host platform: only what the parts call.
package com.intellij.uiDesigner.core;

import java.awt.Dimension;

/** Where a component sits in a GridLayoutManager grid. */
public class GridConstraints {
  public static final int ANCHOR_CENTER = 0;
  public static final int ANCHOR_WEST = 8;
  public static final int ANCHOR_EAST = 4;
  public static final int ANCHOR_NORTH = 1;
  public static final int ANCHOR_SOUTH = 2;
  public static final int ANCHOR_NORTHWEST = ANCHOR_NORTH | ANCHOR_WEST;
  public static final int FILL_NONE = 0;
  public static final int FILL_HORIZONTAL = 1;
  public static final int FILL_VERTICAL = 2;
  public static final int FILL_BOTH = 3;
  public static final int SIZEPOLICY_FIXED = 0;
  public static final int SIZEPOLICY_CAN_SHRINK = 1;
  public static final int SIZEPOLICY_CAN_GROW = 2;
  public static final int SIZEPOLICY_WANT_GROW = 4;

  public int row;
  public int column;
  public final int rowSpan;
  public final int colSpan;

  public GridConstraints() {
    this(0, 0, 1, 1, ANCHOR_CENTER, FILL_NONE, SIZEPOLICY_CAN_GROW | SIZEPOLICY_CAN_SHRINK, SIZEPOLICY_CAN_GROW | SIZEPOLICY_CAN_SHRINK,
         null, null, null);
  }

  public void setColumn(int column) {
    this.column = column;
  }

  /**
   * Unlike the platform class, this keeps only position and spans: anchor, fill, size policies,
   * sizes, indent and useParentLayout are dropped, so their getters give 0 or false.
   */
  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize) {
    this.row = row;
    this.column = column;
    this.rowSpan = rowSpan;
    this.colSpan = colSpan;
  }

  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize, int indent) {
    this(row, column, rowSpan, colSpan, anchor, fill, hSizePolicy, vSizePolicy, minimumSize, preferredSize, maximumSize);
  }

  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize, int indent, boolean useParentLayout) {
    this(row, column, rowSpan, colSpan, anchor, fill, hSizePolicy, vSizePolicy, minimumSize, preferredSize, maximumSize);
  }

  private int myRowSpan = 1;

  public void setRowSpan(int rowSpan) {
    myRowSpan = rowSpan;
  }

  /**
   * Gives 1 whatever span a constructor took, since only setRowSpan writes this field; the
   * platform class returns the given span.
   */
  public int getRowSpan() {
    return myRowSpan;
  }

  private int myHSizePolicy;
  private int myFill;

  public int getHSizePolicy() {
    return myHSizePolicy;
  }

  public void setHSizePolicy(int hSizePolicy) {
    myHSizePolicy = hSizePolicy;
  }

  public int getFill() {
    return myFill;
  }

  public void setFill(int fill) {
    myFill = fill;
  }

  private int myVSizePolicy;
  private boolean myUseParentLayout;

  public int getVSizePolicy() {
    return myVSizePolicy;
  }

  public void setVSizePolicy(int vSizePolicy) {
    myVSizePolicy = vSizePolicy;
  }

  public boolean isUseParentLayout() {
    return myUseParentLayout;
  }

  public void setUseParentLayout(boolean useParentLayout) {
    myUseParentLayout = useParentLayout;
  }

  public void setRow(int row) {
    this.row = row;
  }

  private int myAnchor;

  public void setAnchor(int anchor) {
    myAnchor = anchor;
  }
}
