// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/** Accepts an element of the given class and element type whose parent is of the given class; unset parts accept all. */
public class PsiElementPattern<T extends PsiElement> implements ElementPattern<T> {
  Class<?> myClass = PsiElement.class;
  IElementType myElementType;
  Class<?> myParentClass;

  public PsiElementPattern<T> with(PatternCondition<? super T> condition) {
    return this;
  }

  public PsiElementPattern<T> and(ElementPattern<?> pattern) {
    return this;
  }

  @Override
  public boolean accepts(Object o) {
    if (!myClass.isInstance(o)) return false;
    PsiElement element = (PsiElement)o;
    if (myElementType != null && (element.getNode() == null || element.getNode().getElementType() != myElementType)) return false;
    return myParentClass == null || myParentClass.isInstance(element.getParent());
  }

  public static class Capture<T extends PsiElement> extends PsiElementPattern<T> {
    public Capture(Class<T> aClass) {
      myClass = aClass;
    }

    Capture(IElementType elementType) {
      myElementType = elementType;
    }

    public Capture<T> withParent(Class<? extends PsiElement> parentClass) {
      myParentClass = parentClass;
      return this;
    }
  }
}
