// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.web.mvc;

import com.intellij.openapi.module.Module;

public class SpringMvcLibraryUtil {
  /** The element is in a project with Spring MVC. */
  public static final com.intellij.patterns.PatternCondition<com.intellij.psi.PsiElement> IS_SPRING_MVC_PROJECT =
    new com.intellij.patterns.PatternCondition<>("isSpringMvcProject") {
      @Override
      public boolean accepts(com.intellij.psi.PsiElement element, com.intellij.util.ProcessingContext context) {
        return isSpringMVCEnabled(element.getProject());
      }
    };

  /** Spring MVC is in the project: its DispatcherServlet class is found. */
  public static boolean isSpringMVCEnabled(com.intellij.openapi.project.Project project) {
    return project != null && com.intellij.psi.JavaPsiFacade.getInstance(project)
      .findClass("org.springframework.web.servlet.DispatcherServlet", com.intellij.psi.search.GlobalSearchScope.allScope(project)) != null;
  }

  /** Spring MVC is in the module's project (the stand-in's modules see the project's classes). */
  public static boolean hasSpringMvcLibrary(Module module) {
    return module != null && isSpringMVCEnabled(module.getProject());
  }

  public static boolean hasWebfluxLibrary(Module module) {
    return false;
  }
}
