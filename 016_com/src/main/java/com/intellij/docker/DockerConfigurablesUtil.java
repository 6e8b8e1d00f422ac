package com.intellij.docker;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JComponent;

/** Painting of the Docker settings pages' hints: a grey text or an icon at the right end of a component. */
final class DockerConfigurablesUtil {
  private DockerConfigurablesUtil() {
  }

  static void paintHint(Graphics2D g, JComponent component, char[] hint) {
    FontMetrics metrics = g.getFontMetrics(component.getFont());
    int width = metrics.charsWidth(hint, 0, hint.length);
    int x = component.getWidth() - width - component.getInsets().right;
    int y = (component.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
    g.setColor(Color.GRAY);
    g.setFont(component.getFont());
    g.drawChars(hint, 0, hint.length, x, y);
  }

  static void paintHintIcon(Graphics2D g, JComponent component, Icon icon) {
    int x = component.getWidth() - icon.getIconWidth() - component.getInsets().right;
    int y = (component.getHeight() - icon.getIconHeight()) / 2;
    icon.paintIcon(component, g, x, y);
  }
}
