// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

/** Icons drawn one over another. */
public class LayeredIcon implements Icon {
  private final Icon[] myLayers;

  public static final Icon ADD_WITH_DROPDOWN = new javax.swing.ImageIcon();

  public static LayeredIcon create(Icon backgroundIcon, Icon foregroundIcon) {
    return new LayeredIcon(backgroundIcon, foregroundIcon);
  }

  public LayeredIcon(Icon... layers) {
    myLayers = layers;
  }

  /** An icon of the given number of layers, each set later. */
  public LayeredIcon(int layerCount) {
    myLayers = new Icon[layerCount];
  }

  public void setIcon(Icon icon, int layer) {
    myLayers[layer] = icon;
  }

  /** Sets the layer's icon; the stand-in draws every layer at the same place, whatever the constraint. */
  public void setIcon(Icon icon, int layer, int constraint) {
    myLayers[layer] = icon;
  }

  public Icon getIcon(int layer) {
    return myLayers[layer];
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    for (Icon icon : myLayers) if (icon != null) icon.paintIcon(c, g, x, y);
  }

  @Override
  public int getIconWidth() {
    int width = 0;
    for (Icon icon : myLayers) if (icon != null) width = Math.max(width, icon.getIconWidth());
    return width;
  }

  @Override
  public int getIconHeight() {
    int height = 0;
    for (Icon icon : myLayers) if (icon != null) height = Math.max(height, icon.getIconHeight());
    return height;
  }
}
