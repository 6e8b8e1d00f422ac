// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import java.awt.Color;

public class DefaultBackgroundRenderer implements BackgroundRenderer {
  public void setColor(Color color) {
  }
}
