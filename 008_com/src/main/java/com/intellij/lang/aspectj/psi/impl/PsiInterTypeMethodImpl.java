/*
 * Models an AspectJ inter-type method declaration as a Java method whose owner is the target class
 * named in its declaration. Instances come from an AST node or from a stub tagged with the
 * inter-type method element type. Symbol lookup runs the ordinary method scope and then the
 * inter-type scope, and can stop after either step. Visiting, presentation and error placement are
 * handed to AspectJ helpers so the method appears on its target type.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.AspectJStubElementTypes;
import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.lang.aspectj.psi.presentation.AjPresentationUtil;
import com.intellij.lang.aspectj.psi.util.AjPsiUtil;
import com.intellij.lang.aspectj.psi.util.InterTypeResolveUtil;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.java.stubs.PsiMethodStub;
import com.intellij.psi.impl.source.PsiMethodImpl;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiInterTypeMethodImpl extends PsiMethodImpl implements PsiInterTypeMethod {

	public PsiInterTypeMethodImpl(final @NotNull ASTNode node) {
		super(node);
	}

	/**
	 * Stub-built instances carry the inter-type method element type, which keeps them distinct
	 * from ordinary Java methods in the stub tree.
	 */
	public PsiInterTypeMethodImpl(final PsiMethodStub stub) {
		super(stub, AspectJStubElementTypes.INTER_TYPE_METHOD);
	}

	/**
	 * The declaring class is resolved through the inter-type target, not through the enclosing
	 * aspect.
	 */
	@Override
	public PsiClass getContainingClass() {
		return AjPsiUtil.getContainingClass(this);
	}

	/**
	 * Only AspectJ visitors see this as an inter-type method; all others receive the usual Java
	 * method visit.
	 */
	@Override
	public void accept(final @NotNull PsiElementVisitor visitor) {
		if (visitor instanceof AjElementVisitor) {
			((AjElementVisitor)visitor).visitInterTypeMethod(this);
		}
		else {
			super.accept(visitor);
		}
	}

	/**
	 * Parameters and other normal method declarations are checked first; the inter-type lookup
	 * runs only if the processor asked to go on.
	 */
	@Override
	public boolean processDeclarations(final @NotNull PsiScopeProcessor processor,
									   final @NotNull ResolveState state,
									   final @Nullable PsiElement lastParent,
									   final @NotNull PsiElement place) {
		if (!super.processDeclarations(processor, state, lastParent, place)) {
			return false;
		}
		return InterTypeResolveUtil.processDeclarationsInInterType(this, processor, state, lastParent, place);
	}

	/**
	 * The plain method presentation from the superclass is passed in for the AspectJ helper to
	 * build on.
	 */
	@Override
	public ItemPresentation getPresentation() {
		return AjPresentationUtil.getInterTypeItemPresentation(this, super.getPresentation());
	}

	/**
	 * The parent must be an aspect, or the cast throws ClassCastException.
	 */
	@Override
	@NotNull
	public PsiAspect getAspect() {
		return (PsiAspect)getParent();
	}

	/**
	 * A required child, so a method without an inter-type reference fails here rather than
	 * returning null.
	 */
	@NotNull
	public PsiInterTypeReference getInterTypeReference() {
		return PsiTreeUtil.getRequiredChildOfType(this, PsiInterTypeReference.class);
	}

	/**
	 * Highlights problems on the target class identifier; null when none can be found.
	 */
	@Override
	@Nullable
	public PsiElement getProblemTarget() {
		return AjPsiUtil.getContainingClassIdentifier(this);
	}
}
