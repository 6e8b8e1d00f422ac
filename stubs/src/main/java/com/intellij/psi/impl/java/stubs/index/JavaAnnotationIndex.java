// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.java.stubs.index;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collection;
import java.util.List;

/** The annotations of the project's Java files by short name (the stand-in indexes no Java files). */
public class JavaAnnotationIndex {
  private static final JavaAnnotationIndex INSTANCE = new JavaAnnotationIndex();

  public static JavaAnnotationIndex getInstance() {
    return INSTANCE;
  }

  public Collection<PsiAnnotation> get(String shortName, Project project, GlobalSearchScope scope) {
    return List.of();
  }
}
