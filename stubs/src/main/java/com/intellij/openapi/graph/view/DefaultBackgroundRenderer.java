// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import java.awt.Color;

/** Fills a view's background with one colour. */
public class DefaultBackgroundRenderer implements BackgroundRenderer {
  private Color color = Color.WHITE;

  public void setColor(Color color) {
    this.color = color;
  }

  public Color getColor() {
    return color;
  }
}
