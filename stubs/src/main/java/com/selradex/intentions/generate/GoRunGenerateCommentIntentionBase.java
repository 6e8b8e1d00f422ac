// Stand-in for the host platform: only what the parts call.
package com.selradex.intentions.generate;

public abstract class GoRunGenerateCommentIntentionBase extends com.intellij.codeInsight.intention.PsiElementBaseIntentionAction {
  public javax.swing.Icon getIcon(int flags) {
    return null;
  }
}
