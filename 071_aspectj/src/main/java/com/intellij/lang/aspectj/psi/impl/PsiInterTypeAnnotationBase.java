package com.intellij.lang.aspectj.psi.impl;

import com.intellij.aop.psi.PsiPointcutExpression;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A "declare @type|@method|@constructor|@field" annotation: the pattern of what it annotates, and the annotation.
 */
public abstract class PsiInterTypeAnnotationBase extends ASTWrapperPsiElement {
  protected PsiInterTypeAnnotationBase(@NotNull ASTNode node) {
    super(node);
  }

  /** The aspect that holds the declaration. */
  public PsiAspect getAspect() {
    return PsiTreeUtil.getParentOfType(this, PsiAspect.class);
  }

  /** The parsed pattern, where the pointcut language has parsed it. */
  @Nullable
  public PsiPointcutExpression getPointcutExpression() {
    ASTNode expression = getNode().findChildByType(AspectJElementType.AJ_POINTCUT_EXPRESSION);
    return expression == null ? null : PsiTreeUtil.getChildOfType(expression.getPsi(), PsiPointcutExpression.class);
  }

  /** The annotation that is declared. */
  @Nullable
  public PsiAnnotation getAnnotation() {
    PsiModifierList modifiers = PsiTreeUtil.getChildOfType(this, PsiModifierList.class);
    return modifiers == null ? null : PsiTreeUtil.getChildOfType(modifiers, PsiAnnotation.class);
  }
}
