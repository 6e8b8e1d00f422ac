// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.lineMarker;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

/** An action run for the element of a gutter mark. */
public class LineMarkerActionWrapper extends AnAction {
  private final com.intellij.psi.PsiElement myElement;
  private final AnAction myOrigin;

  public LineMarkerActionWrapper(com.intellij.psi.PsiElement element, AnAction origin) {
    myElement = element;
    myOrigin = origin;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    myOrigin.actionPerformed(e);
  }
}
