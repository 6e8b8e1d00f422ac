// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

/** Gives the scope references in a file resolve in. */
public class ResolveScopeManager {
  public static ResolveScopeManager getInstance(Project project) {
    return new ResolveScopeManager();
  }

  public GlobalSearchScope getDefaultResolveScope(VirtualFile file) {
    return new GlobalSearchScope();
  }
}
