// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import com.intellij.openapi.ui.popup.Balloon;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JComponent;

/**
 * The stub's constructor drops the identity arguments, whereas the platform's IdeTooltip keeps
 * them with the tooltip.
 */
public class IdeTooltip {
  private final Component component;
  private final Point point;
  private final JComponent tipComponent;
  private Balloon.Position preferredPosition;

  public IdeTooltip(Component component, Point point, JComponent tipComponent, Object... identity) {
    this.component = component;
    this.point = point;
    this.tipComponent = tipComponent;
  }

  public Component getComponent() {
    return component;
  }

  public Point getPoint() {
    return point;
  }

  public JComponent getTipComponent() {
    return tipComponent;
  }

  public Balloon.Position getPreferredPosition() {
    return preferredPosition;
  }

  public IdeTooltip setPreferredPosition(Balloon.Position position) {
    preferredPosition = position;
    return this;
  }
}
