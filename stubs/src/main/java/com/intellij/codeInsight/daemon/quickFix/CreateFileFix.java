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

  public String getNewFileName() {
    return myNewFileName;
  }

}
