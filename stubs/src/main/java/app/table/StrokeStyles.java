// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.BasicStroke;
import java.awt.Stroke;

/** Strokes the views draw with. */
public class StrokeStyles {
  public static final Stroke hintStroke = new BasicStroke(1f);
}
