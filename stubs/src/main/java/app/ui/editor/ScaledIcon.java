// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import javax.swing.Icon;

/** An icon drawn scaled by a factor. */
public class ScaledIcon implements Icon {
  private final Icon icon;
  private final double factor;

  public ScaledIcon(Icon icon, double factor) {
    this.icon = icon;
    this.factor = factor;
  }

  public int getIconWidth() {
    return (int) Math.round(icon.getIconWidth() * factor);
  }

  public int getIconHeight() {
    return (int) Math.round(icon.getIconHeight() * factor);
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    Graphics2D g2 = (Graphics2D) g.create();
    g2.translate(x, y);
    g2.scale(factor, factor);
    icon.paintIcon(c, g2, 0, 0);
    g2.dispose();
  }
}
