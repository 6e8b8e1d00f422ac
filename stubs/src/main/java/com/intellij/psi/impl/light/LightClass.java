// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.light;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;

/** A class that no file's text holds, over another class whose members it gives. */
public class LightClass extends LightElement implements PsiClass {
  private final PsiClass myDelegate;

  public LightClass(PsiClass delegate) {
    super(delegate.getManager(), delegate.getLanguage());
    myDelegate = delegate;
  }

  public PsiClass getDelegate() {
    return myDelegate;
  }

  @Override
  public String getName() {
    return myDelegate.getName();
  }

  @Override
  public String getQualifiedName() {
    return myDelegate.getQualifiedName();
  }

  @Override
  public PsiElement getParent() {
    return myDelegate.getParent();
  }

  public PsiElement copy() {
    return new LightClass(myDelegate);
  }
}
