// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.scopeChooser;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

public class ScopeChooserUtils {
  /** The stand-in host has no named scopes of its own: every name stands for all files. */
  public static GlobalSearchScope findScopeByName(Project project, String scopePresentableName) {
    return GlobalSearchScope.allScope(project);
  }
}
