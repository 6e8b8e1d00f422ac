// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

public class JavaPsiFacade {
  private static final JavaPsiFacade instance = new JavaPsiFacade();

  public static JavaPsiFacade getInstance(Project project) {
    return host.Registry.service(JavaPsiFacade.class);
  }

  /** The class of the name: the first that a registered element finder (`com.intellij.java.elementFinder`) gives, else one of the Java files made from text. */
  public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
    for (PsiElementFinder finder : host.Registry.<PsiElementFinder>extensions("com.intellij.java.elementFinder")) {
      PsiClass found = finder.findClass(qualifiedName, scope);
      if (found != null) return found;
    }
    return com.intellij.psi.impl.source.PsiJavaFileImpl.findMadeClass(qualifiedName);
  }

  public PsiPackage findPackage(String qualifiedName) {
    return null;
  }

  public PsiElementFactory getElementFactory() {
    return new PsiElementFactory();
  }

  /** The classes of the name that the registered element finders give; where they give none, one made from text. */
  public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
    java.util.List<PsiClass> result = new java.util.ArrayList<>();
    for (PsiElementFinder finder : host.Registry.<PsiElementFinder>extensions("com.intellij.java.elementFinder")) {
      result.addAll(java.util.List.of(finder.findClasses(qualifiedName, scope)));
    }
    PsiClass made = result.isEmpty() ? com.intellij.psi.impl.source.PsiJavaFileImpl.findMadeClass(qualifiedName) : null;
    if (made != null) result.add(made);
    return result.toArray(new PsiClass[0]);
  }

  public static PsiElementFactory getElementFactory(Project project) {
    return getInstance(project).getElementFactory();
  }

  public boolean isInPackage(PsiElement element, PsiPackage aPackage) {
    return false;
  }
}
