// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.openapi.vfs.VirtualFile;

public class JspSpiUtil {
  public static boolean isIncludedOrIncludesSomething(JspFile file) {
    com.intellij.psi.impl.source.jsp.JspFileIndex index = com.intellij.psi.impl.source.jsp.JspFileIndex.getInstance(file.getProject());
    return index.getIncludedFiles(file).length > 0 || index.getIncludingFiles(file).length > 0;
  }

  public static String escapeCharsInJspContext(JspFile file, String s) {
    return s;
  }

  /** Escapes the inserted text where the page needs it; gives how far the caret moves. Nothing is escaped here. */
  public static int escapeCharsInJspContext(JspFile file, int offset, String toEscape) {
    return 0;
  }
}
