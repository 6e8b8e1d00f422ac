// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.quickfix;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;

/** Renames the file of the problem to the new name. */
public class RenameFileFix implements IntentionAction, LocalQuickFix {
  private final String myNewFileName;

  public RenameFileFix(String newFileName) {
    myNewFileName = newFileName;
  }

  @Override
  public String getText() {
    return "Rename file to " + myNewFileName;
  }

  @Override
  public String getFamilyName() {
    return "Rename file";
  }
}
