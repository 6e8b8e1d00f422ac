// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.model.common;

import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/** Rename and find-usages of model elements of type T declared by PSI elements of type P. */
public class CommonModelRefactoringSupport<T extends CommonModelElement, P extends PsiElement> {
  private final Class<P> myPsiClass;

  public CommonModelRefactoringSupport(Class<P> psiClass) {
    myPsiClass = psiClass;
  }

  /** The model element the PSI element declares, from its metadata. */
  public T getModelElementFromMetaData(PsiElement element) {
    return null;
  }

  /** The model element the PSI element declares, or null. */
  public T getModelElement(PsiElement element) {
    return element == null ? null : getModelElementFromMetaData(element);
  }

  /** The members that read or write the element (the stand-in has no accessor search). */
  public Collection<PsiElement> getAccessors(T element) {
    return List.of();
  }

  /**
   * Adds the element's classes to the rename, each renamed by putting newRawName in place of oldRawName in its name.
   * False (the rename is dropped) where a class's name does not hold the old name or a new name is no identifier.
   */
  public static boolean addPsiClasses(CommonModelElement element, Set<? extends com.intellij.psi.PsiClass> classes,
                                      String oldRawName, String newRawName,
                                      com.intellij.refactoring.rename.RenameProcessor processor) {
    if (oldRawName == null || newRawName == null || oldRawName.isEmpty()) return false;
    for (com.intellij.psi.PsiClass aClass : classes) {
      String name = aClass.getName();
      if (name == null || !name.contains(oldRawName)) continue;
      String newName = name.replace(oldRawName, newRawName);
      if (!javax.lang.model.SourceVersion.isIdentifier(newName)) return false;
      processor.addElement(aClass, newName);
    }
    return true;
  }
}
