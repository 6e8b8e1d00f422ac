// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.intention.impl;

public class CachedIntentions {
  private final java.util.Set<IntentionActionWithTextCaching> actions = new java.util.LinkedHashSet<>();

  /**
   * No actions here, whatever info holds; the platform lists info's.
   */
  public static CachedIntentions create(com.intellij.openapi.project.Project project, com.intellij.psi.PsiFile file, com.intellij.openapi.editor.Editor editor, com.intellij.codeInsight.daemon.impl.ShowIntentionsPass.IntentionsInfo info) {
    return new CachedIntentions();
  }

  public java.util.Set<IntentionActionWithTextCaching> getAllActions() {
    return actions;
  }

  public javax.swing.Icon getIcon(IntentionActionWithTextCaching value) {
    return new com.intellij.openapi.util.IconLoader.CachedImageIcon();
  }
}
