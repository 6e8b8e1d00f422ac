// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** Renders table rows in alternating shades. */
public class StripeTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {
  /** The colour a shade darker. */
  public static java.awt.Color darken(java.awt.Color color) {
    return color.darker();
  }
}
