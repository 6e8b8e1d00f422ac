// Stand-in for the host platform: only what the parts call.
package z.c;

import java.awt.Graphics2D;

/** The renamed engine's painter of a node through a cell renderer. */
public class x7 {
  public static final int c = 0;

  public x7(Sw renderer, int mode) {}

  public void f(bp realizer, Graphics2D g) {}
}
