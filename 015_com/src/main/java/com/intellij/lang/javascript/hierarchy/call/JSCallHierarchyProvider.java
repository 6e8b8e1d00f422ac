/*
 * Connects the call hierarchy action to the JavaScript browser. It picks the function item from
 * the data context or at the caret, opens the browser on it in that element's project, and
 * switches to the callers' view when the browser is activated.
 */
package com.intellij.lang.javascript.hierarchy.call;

import com.intellij.ide.hierarchy.CallHierarchyBrowserBase;
import com.intellij.ide.hierarchy.HierarchyBrowser;
import com.intellij.ide.hierarchy.HierarchyProvider;
import com.intellij.lang.javascript.hierarchy.JSHierarchyUtils;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;

/** Call hierarchy of a JavaScript function: the functions that call it. */
public final class JSCallHierarchyProvider implements HierarchyProvider {
  @Override
  public PsiElement getTarget(DataContext dataContext) {
    // A function item given in the context wins over the one around the caret.
    return JSHierarchyUtils.getTarget(dataContext, JSFunctionItem.class);
  }

  @Override
  public HierarchyBrowser createHierarchyBrowser(PsiElement target) {
    return new JSCallHierarchyBrowser(target.getProject(), target);
  }

  @Override
  public void browserActivated(HierarchyBrowser hierarchyBrowser) {
    ((CallHierarchyBrowserBase)hierarchyBrowser).changeView(CallHierarchyBrowserBase.getCallerType());
  }
}
