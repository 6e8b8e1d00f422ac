/*
 * Represents an inter-type annotation whose target is given by a pointcut expression, and can find
 * the single class it names. getSingleType returns a class only when the expression is a plain
 * reference that resolves to a class. Visiting goes to the AspectJ visitor callback when possible,
 * and to the generic element visit otherwise.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.aop.psi.AopReferenceExpression;
import com.intellij.aop.psi.PsiPointcutExpression;
import com.intellij.aop.psi.PsiPointcutReferenceExpression;
import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiInterTypeTypeAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class PsiInterTypeTypeAnnotationImpl extends PsiInterTypeAnnotationBase implements PsiInterTypeTypeAnnotation {

	public PsiInterTypeTypeAnnotationImpl(final @NotNull ASTNode node) {
		super(node);
	}

	/**
	 * Null for a non-reference pattern, a missing reference expression, or a reference that
	 * resolves to something other than a class.
	 */
	@Override
	public PsiClass getSingleType() {
		final PsiPointcutExpression pcExpr = getPointcutExpression();
		if (pcExpr instanceof PsiPointcutReferenceExpression) {
			final AopReferenceExpression refExpr = ((PsiPointcutReferenceExpression)pcExpr).getReferenceExpression();
			if (refExpr != null) {
				final PsiElement target = refExpr.resolve();
				if (target instanceof PsiClass) {
					return (PsiClass)target;
				}
			}
		}
		return null;
	}

	@Override
	public void accept(final @NotNull PsiElementVisitor visitor) {
		if (visitor instanceof AjElementVisitor) {
			((AjElementVisitor)visitor).visitInterTypeTypeAnnotation(this);
		}
		else {
			// Other visitors get the generic visit call for this element.
			visitor.visitElement(this);
		}
	}

	@Override
	public String toString() {
		return "PsiInterTypeTypeAnnotation";
	}
}
