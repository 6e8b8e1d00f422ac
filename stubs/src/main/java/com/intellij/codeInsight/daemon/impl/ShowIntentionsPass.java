// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

public class ShowIntentionsPass {
  /** The intentions, fixes and their options found at the caret. */
  public static class IntentionsInfo {
  }

  public static IntentionsInfo getActionsToShow(com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile psiFile) {
    return new IntentionsInfo();
  }
}
