// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.scratch;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

public class ScratchesSearchScope extends GlobalSearchScope {
  public static GlobalSearchScope getScratchesScope(Project project) {
    return new ScratchesSearchScope();
  }
}
