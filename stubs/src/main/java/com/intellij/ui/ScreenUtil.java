// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

public final class ScreenUtil {
  /** The bounds of the screen the component is on; its own bounds where it is on none. */
  public static java.awt.Rectangle getScreenRectangle(java.awt.Component component) {
    java.awt.GraphicsConfiguration configuration = component.getGraphicsConfiguration();
    return configuration != null ? configuration.getBounds() : new java.awt.Rectangle(component.getSize());
  }
}
