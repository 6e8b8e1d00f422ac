// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

public class RowIcon implements com.intellij.ui.icons.RowIcon {
  private final java.util.List<javax.swing.Icon> icons = new java.util.ArrayList<>();

  public RowIcon(javax.swing.Icon... icons) {
    this.icons.addAll(java.util.Arrays.asList(icons));
  }

  /** A row of that many places, empty yet. */
  public RowIcon(int iconCount) {
    for (int i = 0; i < iconCount; i++) icons.add(null);
  }

  /** Puts the icon at that place of the row (the row grows to it). */
  @Override
  public void setIcon(javax.swing.Icon icon, int layer) {
    while (icons.size() <= layer) icons.add(null);
    icons.set(layer, icon);
  }

  public java.util.List<javax.swing.Icon> getAllIcons() {
    return icons;
  }

  @Override
  public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {
  }

  @Override
  public int getIconWidth() {
    return 0;
  }

  @Override
  public int getIconHeight() {
    return 0;
  }
}
