/*
 * Reports the CDI library as present when the class javax.enterprise.inject.Instance can be found
 * anywhere in the project's full search scope, libraries included.
 */
package com.intellij.cdi.toolWindow;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ext.LibrarySearchHelper;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;

public class CdiLibrarySearcher implements LibrarySearchHelper {

  @Override
  public boolean isLibraryExists(@NotNull Project project) {
    return JavaPsiFacade.getInstance(project).findClass("javax.enterprise.inject.Instance", GlobalSearchScope.allScope(project)) != null;
  }
}
