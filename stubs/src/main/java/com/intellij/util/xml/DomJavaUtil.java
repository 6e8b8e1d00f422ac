// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;

public class DomJavaUtil {
  /** The class of that name that the element's module sees, or null where the element has no module. */
  public static PsiClass findClass(String name, DomElement element) {
    Module module = element == null ? null : element.getModule();
    if (module == null || name == null) return null;
    return JavaPsiFacade.getInstance(module.getProject()).findClass(name, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
  }
}
