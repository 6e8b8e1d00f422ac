// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

public interface GutterIconNavigationHandler<T extends com.intellij.psi.PsiElement> {
  void navigate(java.awt.event.MouseEvent e, T element);
}
