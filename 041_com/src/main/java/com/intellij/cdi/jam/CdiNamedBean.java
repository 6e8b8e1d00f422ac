package com.intellij.cdi.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamElement;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;

import java.beans.Introspector;

/**
 * A bean with a name (javax.inject.Named, directly or through a stereotype): a class, a producer method or a
 * producer field.
 */
public class CdiNamedBean<T extends PsiMember> implements JamElement {
  private final T myMember;

  public CdiNamedBean(T member) {
    myMember = member;
  }

  public T getPsiElement() {
    return myMember;
  }

  public T getIdentifyingPsiElement() {
    return myMember;
  }

  /** The value of @Named where it gives one, else the default name: the class's name with a small first letter,
   *  the field's name, or the property of a getter (the method's name otherwise). */
  public String getName() {
    PsiAnnotation named = AnnotationUtil.findAnnotation(myMember, "javax.inject.Named");
    String value = named == null ? null : AnnotationUtil.getStringAttributeValue(named, "value");
    if (value != null && !value.isEmpty()) return value;
    String name = myMember.getName();
    if (name == null) return null;
    if (myMember instanceof PsiClass) return name.isEmpty() ? name : Character.toLowerCase(name.charAt(0)) + name.substring(1);
    if (myMember instanceof PsiMethod) {
      for (String prefix : new String[]{"get", "is"}) {
        if (name.length() > prefix.length() && name.startsWith(prefix) && Character.isUpperCase(name.charAt(prefix.length()))) {
          return Introspector.decapitalize(name.substring(prefix.length()));
        }
      }
    }
    return name;
  }

  /** The bean's type: the class's, the method's return type or the field's type. */
  public PsiType getType() {
    if (myMember instanceof PsiClass) return JavaPsiFacade.getElementFactory(myMember.getProject()).createType((PsiClass)myMember);
    if (myMember instanceof PsiMethod) return ((PsiMethod)myMember).getReturnType();
    if (myMember instanceof PsiField) return ((PsiField)myMember).getType();
    return null;
  }
}
