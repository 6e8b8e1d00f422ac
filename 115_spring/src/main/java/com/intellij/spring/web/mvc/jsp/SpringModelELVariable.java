package com.intellij.spring.web.mvc.jsp;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.light.LightVariableBuilder;
import com.intellij.psi.util.PsiTreeUtil;

/** A Spring MVC model variable that views see, declared by a controller's element. */
public class SpringModelELVariable extends LightVariableBuilder {
  public SpringModelELVariable(String name, PsiType type, PsiElement declaration) {
    super(name, type, declaration);
  }

  /** The name of the controller class that declares the variable, or null. */
  public String getLocationString() {
    PsiElement declaration = getNavigationElement();
    PsiMember member = declaration instanceof PsiMember m ? m : PsiTreeUtil.getParentOfType(declaration, PsiMember.class);
    return member == null || member.getContainingClass() == null ? null : member.getContainingClass().getName();
  }
}
