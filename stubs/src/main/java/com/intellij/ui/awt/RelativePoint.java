// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.awt;

import java.awt.Component;
import java.awt.Point;

public class RelativePoint {
  public static RelativePoint fromScreen(java.awt.Point screenPoint) {
    return new RelativePoint(null, screenPoint);
  }

  private final Component myComponent;
  private final Point myPoint;

  public RelativePoint(Component component, Point point) {
    myComponent = component;
    myPoint = point;
  }

  public Component getComponent() {
    return myComponent;
  }

  public Point getPoint() {
    return myPoint;
  }

  /** The point in the given component's coordinates. */
  public Point getPoint(Component component) {
    if (myComponent == null || component == null) return myPoint;
    return javax.swing.SwingUtilities.convertPoint(myComponent, myPoint, component);
  }

  /** The point under the component's left edge. */
  public static RelativePoint getSouthWestOf(javax.swing.JComponent component) {
    return new RelativePoint(component, new java.awt.Point(0, component.getHeight()));
  }

  public static RelativePoint getCenterOf(javax.swing.JComponent component) {
    return new RelativePoint(component, new Point(component.getWidth() / 2, component.getHeight() / 2));
  }

  public RelativePoint(java.awt.event.MouseEvent event) {
    this(event.getComponent(), event.getPoint());
  }

  public Component getOriginalComponent() {
    return getComponent();
  }

  public Point getOriginalPoint() {
    return getPoint();
  }

  public RelativePoint(Point screenPoint) {
    this(null, screenPoint);
  }

  /** The point on the screen: the component's point moved by where the component shows (as it stands where it shows none). */
  public Point getScreenPoint() {
    Point point = new Point(myPoint);
    if (myComponent != null && myComponent.isShowing()) javax.swing.SwingUtilities.convertPointToScreen(point, myComponent);
    return point;
  }
}
