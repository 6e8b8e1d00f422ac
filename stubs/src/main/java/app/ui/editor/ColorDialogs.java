// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

import java.awt.Color;
import javax.swing.JComponent;

/** The colour chooser dialog. */
public class ColorDialogs {
  public static final String DATA_BINDING_KEY = "DATA_BINDING";

  /** Asks the user for a colour; null when the dialog is cancelled. The stand-in shows no dialog. */
  public static Color chooseColor(JComponent parent, String title, Color initial, Object owner) {
    return null;
  }
}
