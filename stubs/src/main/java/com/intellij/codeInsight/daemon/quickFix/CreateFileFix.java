// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.quickFix;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.psi.PsiDirectory;

/** Creates a file of the name and text in the folder. */
public class CreateFileFix implements LocalQuickFix {
  private final String myNewFileName;
  private final PsiDirectory myDirectory;
  private final String myText;

  public CreateFileFix(boolean isDirectory, String newFileName, PsiDirectory directory, String text, String key) {
    myNewFileName = newFileName;
    myDirectory = directory;
    myText = text;
  }

  /** A fix that creates a file (not a folder) of the name and text. */
  public CreateFileFix(String newFileName, PsiDirectory directory, String text) {
    this(false, newFileName, directory, text, null);
  }

  public String getNewFileName() {
    return myNewFileName;
  }

  /** The fix's text, as the list of fixes shows it. */
  public String getText() {
    return "Create file " + myNewFileName;
  }

}
