// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.openapi.editor.Document;

public class DocumentUtil {
  /** True where the 0-based line is one of the document's lines. */
  public static boolean isValidLine(int line, Document document) {
    return line >= 0 && line < document.getLineCount();
  }
}
