// Stand-in for the host platform: only what the parts call.
package z.c;

import java.awt.Graphics2D;

/** The renamed engine's node realizer: the node's box and its painting. */
public class bp {
  private double x, y, width, height;

  public double z_6() { return x; }

  public double getX() { return x; }

  public double A() { return y; }

  public double getY() { return y; }

  public double b() { return width; }

  public double f_7() { return height; }

  public double x_4() { return x + width / 2; }

  public double c_4() { return y + height / 2; }

  public void A(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public void c(double y) { this.y = y; }

  public void z(double width, double height) {
    this.width = width;
    this.height = height;
  }

  public void paint(Graphics2D g) {}

  public void paintNode(Graphics2D g) {}

  public void paintSloppy(Graphics2D g) {}

  public bp createCopy(bp old) {
    bp copy = new bp();
    if (old != null) {
      copy.A(old.x, old.y);
      copy.z(old.width, old.height);
    }
    return copy;
  }
}
