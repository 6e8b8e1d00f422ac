// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

import com.intellij.psi.PsiElement;

/** Shows an element by its name and its container's; elements are sorted by that text. */
public class DefaultPsiElementCellRenderer extends PsiElementListCellRenderer<PsiElement> {
  public String getElementText(PsiElement element) {
    return element instanceof com.intellij.psi.PsiNamedElement ? ((com.intellij.psi.PsiNamedElement)element).getName() : element.getText();
  }

  public String getContainerText(PsiElement element, String name) {
    return null;
  }

  public java.util.Comparator<PsiElement> getComparator() {
    return java.util.Comparator.comparing(e -> String.valueOf(getElementText(e)));
  }
}
