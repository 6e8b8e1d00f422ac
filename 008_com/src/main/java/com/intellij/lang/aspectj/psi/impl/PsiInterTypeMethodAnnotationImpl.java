/*
 * Adds only a constructor and a fixed debug name to the shared inter-type annotation base.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class PsiInterTypeMethodAnnotationImpl extends PsiInterTypeAnnotationBase {

	public PsiInterTypeMethodAnnotationImpl(final @NotNull ASTNode node) {
		super(node);
	}

	@Override
	public String toString() {
		return "PsiInterTypeMethodAnnotation";
	}
}
