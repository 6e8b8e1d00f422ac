// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

public class PsiTreeUtil {
  /** The nearest element of that type among the element's parents; the element itself is not looked at. */
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  /** As above; unless strict, the element itself counts too. */
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict) {
    for (PsiElement e = strict && element != null ? element.getParent() : element; e != null; e = e.getParent()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  public static <T extends PsiElement> T getNonStrictParentOfType(PsiElement element, Class<? extends T>... classes) {
    for (PsiElement e = element; e != null; e = e.getParent()) {
      for (Class<? extends T> c : classes) {
        if (c.isInstance(e)) return (T)e;
      }
    }
    return null;
  }

  public static <T extends PsiElement> T getStubOrPsiParentOfType(PsiElement element, Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  public static <T extends PsiElement> T getChildOfType(PsiElement element, Class<T> aClass) {
    return null;
  }

  public static <T extends PsiElement> T[] getChildrenOfType(PsiElement element, Class<T> aClass) {
    return null;
  }

  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass) {
    return null;
  }

  public static <T extends PsiElement> java.util.Collection<T> findChildrenOfType(PsiElement element, Class<? extends T> aClass) {
    return new java.util.ArrayList<>();
  }

  public static <T extends PsiElement> T getNextSiblingOfType(PsiElement sibling, Class<T> aClass) {
    return null;
  }

  public static <T extends PsiElement> T getPrevSiblingOfType(PsiElement sibling, Class<T> aClass) {
    return null;
  }

  public static PsiElement getDeepestFirst(PsiElement element) {
    return element;
  }

  public static PsiElement getDeepestLast(PsiElement element) {
    return element;
  }

  public static PsiElement nextLeaf(PsiElement element) {
    return null;
  }

  public static PsiElement prevLeaf(PsiElement element) {
    return null;
  }

  public static PsiElement nextVisibleLeaf(PsiElement element) {
    return null;
  }

  public static PsiElement prevVisibleLeaf(PsiElement element) {
    return null;
  }

  public static <T extends PsiElement> java.util.List<T> getChildrenOfTypeAsList(PsiElement element, Class<? extends T> aClass) {
    java.util.List<T> result = new java.util.ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result;
  }

  /** The element itself, or the first one before it, that is no whitespace. */
  public static PsiElement skipWhitespacesBackward(PsiElement element) {
    PsiElement result = element;
    while (result instanceof com.intellij.psi.PsiWhiteSpace) result = result.getPrevSibling();
    return result;
  }
}
