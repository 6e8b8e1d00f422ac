// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.actions;

import com.intellij.openapi.editor.Editor;

public class FileInEditorProcessor {
  /** The stand-in shows no hint over the editor: it prints the text. */
  public static void showHint(Editor editor, String info, javax.swing.event.HyperlinkListener hyperlinkListener) {
    System.out.println(info);
  }
}
