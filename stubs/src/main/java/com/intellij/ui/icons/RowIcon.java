// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.icons;

/** An icon made of icons side by side. */
public interface RowIcon extends javax.swing.Icon {
  default void setIcon(javax.swing.Icon icon, int layer) {
  }
}
