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

  public PsiFile getFile() {
    return myFile;
  }

  public int getLine() {
    return myLine;
  }

  /** The offset in the file's text where the line starts. */
  public int getOffset() {
    String text = myFile == null ? "" : myFile.getText();
    int offset = 0;
    for (int line = 0; line < myLine && offset >= 0; line++) offset = text.indexOf('\n', offset) < 0 ? -1 : text.indexOf('\n', offset) + 1;
    return offset;
  }

  /** The position of the line where the element starts; null for no element. */
  public static SourcePosition createFromElement(com.intellij.psi.PsiElement element) {
    if (element == null) return null;
    PsiFile file = element.getContainingFile();
    String text = file == null ? "" : file.getText();
    int offset = Math.min(element.getTextOffset(), text.length());
    int line = 0;
    for (int i = 0; i < offset; i++) if (text.charAt(i) == '\n') line++;
    return new SourcePosition(file, line);
  }

  public static SourcePosition createFromLine(PsiFile file, int line) {
    return new SourcePosition(file, line);
  }
}
