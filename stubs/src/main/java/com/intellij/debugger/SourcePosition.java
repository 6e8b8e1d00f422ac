// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger;

import com.intellij.psi.PsiFile;

/** A line (0-based) in a source file. */
public class SourcePosition {
  private final PsiFile myFile;
  private final int myLine;

  protected SourcePosition(PsiFile file, int line) {
    myFile = file;
    myLine = line;
  }

  public static SourcePosition createFromLine(PsiFile file, int line) {
    return new SourcePosition(file, line);
  }
}
