// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

import java.awt.event.FocusEvent;
import javax.swing.JTextField;

public class TextFieldEditor {
  public final JTextField textField = new JTextField();

  public static void onFocusLost(TextFieldEditor editor, FocusEvent e) {
  }
}
