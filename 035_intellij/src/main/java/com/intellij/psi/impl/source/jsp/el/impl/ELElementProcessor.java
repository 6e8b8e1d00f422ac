package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.properties.IProperty;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.jsp.el.ELVariable;

/**
 * Takes what an expression's resolving walks over: variables, namespace prefixes, bean members, imported classes
 * and bundle properties. False stops the walk. The name hint, where given, lets the walk skip other names.
 */
public interface ELElementProcessor {
  default boolean processNSPrefix(String prefix) {
    return true;
  }

  default boolean processVariable(PsiVariable variable) {
    return true;
  }

  default boolean processVariable(ELVariable variable) {
    return true;
  }

  default boolean processMethod(PsiMethod method) {
    return true;
  }

  default boolean processField(PsiField field) {
    return true;
  }

  default boolean processClass(PsiClass psiClass, PsiImportStatement importStatement) {
    return true;
  }

  default boolean processProperty(IProperty property) {
    return true;
  }

  /** The substitutor of the class whose members follow. */
  default void setSubstitutor(PsiSubstitutor substitutor) {
  }

  default String getNameHint() {
    return null;
  }

  default Class<? extends PsiElement> getTargetClass() {
    return null;
  }
}
