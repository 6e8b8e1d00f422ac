// Stand-in for the host platform: only what the parts call.
package z.c;

import graph.layout.EdgeLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import z.A.A;

/** The renamed engine's edge realizer: line type, colour, arrow and ports. */
public class SH implements EdgeLayout {
  private CR lineType;
  private Color lineColor;
  private bt arrow;
  private A sourcePoint = new A(0, 0);
  private A targetPoint = new A(0, 0);

  public void f(CR lineType) { this.lineType = lineType; }

  public CR f_20() { return lineType; }

  public void z(Color color) { lineColor = color; }

  public Color z_10() { return lineColor; }

  public void A(bt arrow) { this.arrow = arrow; }

  public bt f_22() { return arrow; }

  @Override
  public void z(A point) { sourcePoint = point; }

  @Override
  public void f(A point) { targetPoint = point; }

  @Override
  public A f_5() { return sourcePoint; }

  /** A copy of this realizer. */
  public SH f_6() { return createCopy(this); }

  public SH createCopy(SH old) {
    SH copy = new SH();
    if (old != null) {
      copy.f(old.f_20());
      copy.z(old.z_10());
      copy.A(old.f_22());
    }
    return copy;
  }

  public void paint(Graphics2D g) {}

  public void paintSloppy(Graphics2D g) {}
}
