// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

public class ColorFieldEditor {
  public void showEditorPopup(boolean leftAligned) {
  }
}
