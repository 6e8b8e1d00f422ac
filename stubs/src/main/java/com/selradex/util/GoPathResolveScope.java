// Stand-in for the host platform: only what the parts call.
package com.selradex.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

/** The scope of what Go code resolves to: the SDK, GOPATH and the module. */
public class GoPathResolveScope {
  public static GlobalSearchScope create(Project project, Module module, PsiElement context) {
    return GlobalSearchScope.allScope(project);
  }
}
