// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.highlighter.custom;

/** Highlights a file by the syntax table of a custom file type. */
public class CustomFileHighlighter implements com.intellij.openapi.fileTypes.SyntaxHighlighter {
  private final SyntaxTable myTable;

  public CustomFileHighlighter(SyntaxTable table) {
    myTable = table;
  }
}
