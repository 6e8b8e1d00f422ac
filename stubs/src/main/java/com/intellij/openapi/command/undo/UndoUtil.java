// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command.undo;

public class UndoUtil {
  /** Registers the file with the current command's undo (the stand-in keeps no undo). */
  public static void markPsiFileForUndo(com.intellij.psi.PsiFile file) {
  }
}
