// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.awt;

import java.awt.Component;
import java.awt.Rectangle;

/** A rectangle in a component's coordinates. */
public class RelativeRectangle {
  private final Component myComponent;
  private final Rectangle myRectangle;

  public RelativeRectangle(Component component, Rectangle rectangle) {
    myComponent = component;
    myRectangle = rectangle;
  }

  public Component getComponent() {
    return myComponent;
  }

  public Rectangle getRectangle() {
    return myRectangle;
  }
}
