/*
 * Reports whether the JSF API is on a project's classpath by looking up
 * javax.faces.application.ApplicationFactory in the project's full search scope, which covers
 * libraries as well as sources.
 */
package com.intellij.jsf.toolWindow;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ext.LibrarySearchHelper;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;

public class JsfLibrarySearcher implements LibrarySearchHelper {

  public boolean isLibraryExists(@NotNull final Project project) {
    final JavaPsiFacade facade = JavaPsiFacade.getInstance(project);
    // A non-null lookup is enough: it does not matter which library or source root supplies the
    // class.
    return facade.findClass("javax.faces.application.ApplicationFactory", GlobalSearchScope.allScope(project)) != null;
  }

}
