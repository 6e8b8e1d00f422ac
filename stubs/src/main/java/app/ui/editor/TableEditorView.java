// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

public class TableEditorView {
  public static void onEditingCanceled(TableEditorView view) {
  }

  public static void onEditingStopped(TableEditorView view) {
  }
}
