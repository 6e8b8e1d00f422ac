// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

/** A call hierarchy view: the callers and the callees views, within the scope chosen. */
public class CallHierarchyBrowserBase extends HierarchyBrowserBaseEx {
  private String myScopeType = "All";

  protected CallHierarchyBrowserBase(Project project, PsiElement method) {
    super(project, method);
  }

  public static String getCallerType() {
    return "Callers of {0}";
  }

  public static String getCalleeType() {
    return "Callees of {0}";
  }

  /** The name of the scope chosen for the search. */
  public String getCurrentScopeType() {
    return myScopeType;
  }

  public void setCurrentScopeType(String scopeType) {
    myScopeType = scopeType;
  }
}
