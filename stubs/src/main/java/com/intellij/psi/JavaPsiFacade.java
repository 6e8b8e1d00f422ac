// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

public class JavaPsiFacade {
  private static final JavaPsiFacade instance = new JavaPsiFacade();

  public static JavaPsiFacade getInstance(Project project) {
    return host.Registry.service(JavaPsiFacade.class);
  }

  public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
    return null;
  }

  public PsiPackage findPackage(String qualifiedName) {
    return null;
  }

  public PsiElementFactory getElementFactory() {
    return new PsiElementFactory();
  }

  public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
    return new PsiClass[0];
  }

  public static PsiElementFactory getElementFactory(Project project) {
    return getInstance(project).getElementFactory();
  }

  public boolean isInPackage(PsiElement element, PsiPackage aPackage) {
    return false;
  }
}
