/*
 * Connects the type hierarchy action to the JavaScript class browser. It picks a class from the
 * data context or at the caret, opens the browser on it in that element's project, and switches to
 * the type hierarchy view when the browser is activated.
 */
package com.intellij.lang.javascript.hierarchy.type;

import com.intellij.ide.hierarchy.HierarchyBrowser;
import com.intellij.ide.hierarchy.HierarchyProvider;
import com.intellij.ide.hierarchy.TypeHierarchyBrowserBase;
import com.intellij.lang.javascript.hierarchy.JSHierarchyUtils;
import com.intellij.lang.javascript.hierarchy.type.jsclass.JSTypeHierarchyBrowser;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;

/** Type hierarchy of a JavaScript or TypeScript class: its supertypes and subtypes. */
public final class JSTypeHierarchyProvider implements HierarchyProvider {
  @Override
  public PsiElement getTarget(DataContext dataContext) {
    // A class given in the context wins over the one around the caret.
    return JSHierarchyUtils.getTarget(dataContext, JSClass.class);
  }

  @Override
  public HierarchyBrowser createHierarchyBrowser(PsiElement target) {
    // The cast holds for targets obtained from getTarget, which returns only classes.
    return new JSTypeHierarchyBrowser(target.getProject(), (JSClass)target);
  }

  @Override
  public void browserActivated(HierarchyBrowser hierarchyBrowser) {
    ((TypeHierarchyBrowserBase)hierarchyBrowser).changeView(TypeHierarchyBrowserBase.getTypeHierarchyType());
  }
}
