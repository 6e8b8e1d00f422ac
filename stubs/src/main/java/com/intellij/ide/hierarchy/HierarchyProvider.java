// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;

/** Gives the element a hierarchy is shown for and the view that shows it. */
public interface HierarchyProvider {
  default PsiElement getTarget(DataContext dataContext) {
    return null;
  }

  default HierarchyBrowser createHierarchyBrowser(PsiElement target) {
    return null;
  }

  default void browserActivated(HierarchyBrowser hierarchyBrowser) {
  }
}
