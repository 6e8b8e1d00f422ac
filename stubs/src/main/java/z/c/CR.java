// Stand-in for the host platform: only what the parts call.
package z.c;

import java.awt.BasicStroke;

/** The renamed engine's line type, a stroke. */
public class CR extends BasicStroke {
  private CR(float width, int cap, int join, float miterLimit, float[] dash, float dashPhase) {
    super(width, cap, join, miterLimit, dash, dashPhase);
  }

  public static CR f(float width, int cap, int join, float miterLimit, float[] dash, float dashPhase) {
    return new CR(width, cap, join, miterLimit, dash, dashPhase);
  }
}
