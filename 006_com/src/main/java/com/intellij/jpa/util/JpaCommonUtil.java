package com.intellij.jpa.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Helpers of the JPA model shared by the facet and the unit model. */
public final class JpaCommonUtil {
  private JpaCommonUtil() {
  }

  /**
   * Where the annotated classes of a unit declared in the file are looked for: the unit's module with its dependencies and
   * libraries, else (a unit of no module) the whole project.
   */
  @NotNull
  public static GlobalSearchScope getORMClassesSearchScope(@NotNull Project project, @Nullable Module module, @Nullable PsiFile unitFile) {
    return module != null ? GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, false) : GlobalSearchScope.allScope(project);
  }
}
