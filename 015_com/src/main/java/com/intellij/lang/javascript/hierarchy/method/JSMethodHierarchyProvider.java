/*
 * Connects the method hierarchy action to the JavaScript browser. It picks a function that lies
 * inside a class, opens the browser on it in that element's project, and switches to the method
 * view on activation.
 */
package com.intellij.lang.javascript.hierarchy.method;

import com.intellij.ide.hierarchy.HierarchyBrowser;
import com.intellij.ide.hierarchy.HierarchyProvider;
import com.intellij.ide.hierarchy.MethodHierarchyBrowserBase;
import com.intellij.lang.javascript.hierarchy.JSHierarchyUtils;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;

/** Method hierarchy of a class's function: the classes above and below that define it or not. */
public final class JSMethodHierarchyProvider implements HierarchyProvider {
  @Override
  public PsiElement getTarget(DataContext dataContext) {
    JSFunction function = JSHierarchyUtils.getTarget(dataContext, JSFunction.class);
    // A function outside any class is refused because the hierarchy is built from its class. A
    // top-level function therefore yields null.
    return function != null && JSResolveUtil.getClassOfContext(function) != null ? function : null;
  }

  @Override
  public HierarchyBrowser createHierarchyBrowser(PsiElement target) {
    return new JSMethodHierarchyBrowser(target.getProject(), target);
  }

  @Override
  public void browserActivated(HierarchyBrowser hierarchyBrowser) {
    ((MethodHierarchyBrowserBase)hierarchyBrowser).changeView(MethodHierarchyBrowserBase.getMethodType());
  }
}
