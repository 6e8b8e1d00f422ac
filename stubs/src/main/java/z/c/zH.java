// Stand-in for the host platform: only what the parts call.
package z.c;

import java.awt.Color;

/** The renamed engine's plain background renderer of a view. */
public class zH {
  private Color color;

  public zH(qg view) {}

  public void f(Color color) { this.color = color; }

  public Color getColor() { return color; }
}
