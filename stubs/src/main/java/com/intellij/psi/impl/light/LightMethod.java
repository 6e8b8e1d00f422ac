// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.light;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiParameterList;

/** A method that no file's text holds: the given method's members, in the given class. */
public class LightMethod extends LightElement implements PsiMethod {
  private final PsiMethod myMethod;
  private final PsiClass myContainingClass;

  public LightMethod(PsiManager manager, PsiMethod method, PsiClass containingClass) {
    super(manager, JavaLanguage.INSTANCE);
    myMethod = method;
    myContainingClass = containingClass;
  }

  @Override
  public String getName() {
    return myMethod.getName();
  }

  @Override
  public PsiClass getContainingClass() {
    return myContainingClass;
  }

  @Override
  public PsiModifierList getModifierList() {
    return myMethod.getModifierList();
  }

  @Override
  public boolean hasModifierProperty(String name) {
    return myMethod.hasModifierProperty(name);
  }

  @Override
  public PsiParameterList getParameterList() {
    return myMethod.getParameterList();
  }

  @Override
  public PsiCodeBlock getBody() {
    return myMethod.getBody();
  }

  @Override
  public boolean isConstructor() {
    return myMethod.isConstructor();
  }

  /**
   * The copy shares the same delegate method here, while the platform's LightMethod also copies
   * that method.
   */
  public PsiElement copy() {
    return new LightMethod(getManager(), myMethod, myContainingClass);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitMethod(this);
    else visitor.visitElement(this);
  }
}
