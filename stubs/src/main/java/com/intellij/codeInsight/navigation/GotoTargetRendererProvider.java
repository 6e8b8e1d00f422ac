// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.navigation;

/** Gives the renderer of a go-to popup's targets, for the targets it knows. */
public interface GotoTargetRendererProvider {
  com.intellij.ide.util.PsiElementListCellRenderer getRenderer(com.intellij.psi.PsiElement element, GotoTargetHandler.GotoData gotoData);
}
