// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public class EditorModificationUtil {
  /** The text goes into the document at the caret, and the caret after it. */
  public static void insertStringAtCaret(Editor editor, String s) {
    int offset = editor.getCaretModel().getOffset();
    editor.getDocument().insertString(offset, s);
    editor.getCaretModel().moveToOffset(offset + s.length());
  }

  public static void moveCaretRelatively(Editor editor, int caretShift) {
    editor.getCaretModel().moveToOffset(editor.getCaretModel().getOffset() + caretShift);
  }

  /** The white space that fills the given number of columns. */
  public static String calcStringToFillVirtualSpace(Editor editor, int afterLineEnd) {
    return " ".repeat(Math.max(0, afterLineEnd));
  }

  /** Whether the editor's document may be changed. */
  public static boolean requestWriting(Editor editor) {
    return editor.getDocument() == null || editor.getDocument().isWritable();
  }
}
