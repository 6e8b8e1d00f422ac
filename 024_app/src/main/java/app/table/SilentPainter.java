package app.table;

import java.awt.Graphics2D;

/**
 * Painter that does not paint anything.
 */
final class SilentPainter extends BasePainter {

  /**
   * Creates a new no-op painter.
   * @param delegate the painter handed to the base class
   */
  SilentPainter( BasePainter delegate ) {
    // The delegate is only handed to the base class, and this painter draws nothing itself.
    super(delegate);
  }

  /**
   * Empty implementation, no-op painter.
   */
  public void paintScene( final Graphics2D graphics, final DebugFlags realizer ) {}
}
