// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.openapi.editor.Document;

public class DocumentUtil {
  /** True where the 0-based line is one of the document's lines. */
  public static boolean isValidLine(int line, Document document) {
    return line >= 0 && line < document.getLineCount();
  }

  /** Runs the changes to the document as one bulk change. */
  public static void executeInBulk(Document document, boolean inBulkUpdate, Runnable task) {
    task.run();
  }

  /** Runs the change as a write action that undo does not show as a step of its own. */
  public static void writeInRunUndoTransparentAction(Runnable runnable) {
    runnable.run();
  }
}
