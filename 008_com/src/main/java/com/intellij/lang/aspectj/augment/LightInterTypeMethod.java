/*
 * Wraps an inter-type method from an aspect so it appears as a member of a target class or
 * interface. Parent, file, aspect, inter-type reference and problem target are all taken from the
 * wrapped original. Inside an interface it reports only public and abstract modifiers and has no
 * body; elsewhere its modifiers are built from the original. Equality and hash code depend only on
 * the original, so wrappers of one declaration compare equal.
 */
package com.intellij.lang.aspectj.augment;

import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.impl.light.LightMethod;
import com.intellij.psi.impl.light.LightModifierList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class LightInterTypeMethod extends LightMethod implements PsiInterTypeMethod {
  private final PsiInterTypeMethod myOriginal;
  private final PsiClass myContainingClass;
  private final LightModifierList myModifierList;

  public LightInterTypeMethod(@NotNull PsiInterTypeMethod original, @NotNull PsiClass containingClass) {
    super(original.getManager(), original, containingClass);
    myOriginal = original;
    myContainingClass = containingClass;
    // Interface members get a fixed public abstract modifier list so they read as interface
    // methods; in classes the original's modifiers are kept.
    myModifierList = containingClass.isInterface()
                     ? new LightModifierList(original.getManager(), JavaLanguage.INSTANCE, PsiModifier.PUBLIC, PsiModifier.ABSTRACT)
                     : new LightModifierList(original);
    // Navigation goes to the declaration in the aspect source.
    setNavigationElement(myOriginal);
  }

  @Override
  public PsiElement getParent() {
    // The parent is the aspect rather than the containing class, so walks up the tree from this
    // method end in the aspect.
    return myOriginal.getAspect();
  }

  @Override
  public PsiFile getContainingFile() {
    return myOriginal.getContainingFile();
  }

  @Override
  public boolean hasModifierProperty(@NonNls @NotNull String name) {
    return myModifierList.hasModifierProperty(name);
  }

  @NotNull
  @Override
  public PsiModifierList getModifierList() {
    return myModifierList;
  }

  @Override
  public PsiCodeBlock getBody() {
    // In interfaces the body is hidden to match the abstract modifiers.
    return myContainingClass.isInterface() ? null : super.getBody();
  }

  @Override
  public PsiElement getProblemTarget() {
    return myOriginal.getProblemTarget();
  }

  @NotNull
  @Override
  public PsiAspect getAspect() {
    return myOriginal.getAspect();
  }

  @NotNull
  @Override
  public PsiInterTypeReference getInterTypeReference() {
    return myOriginal.getInterTypeReference();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // AspectJ visitors see an inter-type method; any other visitor sees an ordinary light method.
    if (visitor instanceof AjElementVisitor) {
      ((AjElementVisitor)visitor).visitInterTypeMethod(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public PsiElement copy() {
    // A copy is a fresh wrapper of the same original and class, and it equals this one.
    return new LightInterTypeMethod(myOriginal, myContainingClass);
  }

  public PsiInterTypeMethod getDelegate() {
    return myOriginal;
  }

  public boolean isDelegateTo(PsiMethod method) {
    return myOriginal == method;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Exact class comparison keeps subclasses from matching.
    if (o == null || getClass() != o.getClass()) return false;

    LightInterTypeMethod method = (LightInterTypeMethod)o;

    // The containing class is ignored, so wrappers of one declaration placed in different classes
    // are also equal.
    return myOriginal.equals(method.myOriginal);
  }

  @Override
  public int hashCode() {
    return myOriginal.hashCode();
  }
}
