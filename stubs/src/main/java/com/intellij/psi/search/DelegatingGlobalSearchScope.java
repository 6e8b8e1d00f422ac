// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.openapi.vfs.VirtualFile;

/** A scope that asks its base scope; subclasses narrow it. */
public class DelegatingGlobalSearchScope extends GlobalSearchScope {
  protected final GlobalSearchScope myBaseScope;

  public DelegatingGlobalSearchScope(GlobalSearchScope baseScope) {
    myBaseScope = baseScope;
  }

  @Override
  public boolean contains(VirtualFile file) {
    return myBaseScope.contains(file);
  }

  @Override
  public com.intellij.openapi.project.Project getProject() {
    return myBaseScope.getProject();
  }
}
