/*
 * Models an AspectJ inter-type field declaration as a Java field whose owner is another class
 * rather than the aspect that declares it. It can be built either from a parsed AST node or from a
 * stored stub. Resolution first runs the normal field lookup and then the inter-type lookup from
 * InterTypeResolveUtil. Visitors, presentation and problem highlighting are routed through AspectJ
 * helpers so the field appears under its target class.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.AspectJStubElementTypes;
import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeField;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.lang.aspectj.psi.presentation.AjPresentationUtil;
import com.intellij.lang.aspectj.psi.util.AjPsiUtil;
import com.intellij.lang.aspectj.psi.util.InterTypeResolveUtil;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.java.stubs.PsiFieldStub;
import com.intellij.psi.impl.source.PsiFieldImpl;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiInterTypeFieldImpl extends PsiFieldImpl implements PsiInterTypeField {

	public PsiInterTypeFieldImpl(final @NotNull ASTNode node) {
		super(node);
	}

	/**
	 * Stub-based instances are tagged with the inter-type field element type, so stub-built and
	 * AST-built instances share one element type.
	 */
	public PsiInterTypeFieldImpl(final PsiFieldStub stub) {
		super(stub, AspectJStubElementTypes.INTER_TYPE_FIELD);
	}

	/**
	 * The owner is worked out by AjPsiUtil from the inter-type reference, not taken from the
	 * enclosing aspect.
	 */
	@Override
	public PsiClass getContainingClass() {
		return AjPsiUtil.getContainingClass(this);
	}

	/**
	 * AspectJ-aware visitors get the inter-type callback; any other visitor sees it as a plain
	 * Java field.
	 */
	@Override
	public void accept(final @NotNull PsiElementVisitor visitor) {
		if (visitor instanceof AjElementVisitor) {
			((AjElementVisitor)visitor).visitInterTypeField(this);
		}
		else {
			super.accept(visitor);
		}
	}

	/**
	 * Standard field declarations go first; a false return means the processor already stopped, so
	 * the inter-type scope is skipped.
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
	 * The inherited field presentation is handed in as the base that the AspectJ helper builds on.
	 */
	@Override
	public ItemPresentation getPresentation() {
		return AjPresentationUtil.getInterTypeItemPresentation(this, super.getPresentation());
	}

	/**
	 * Requires the direct parent to be an aspect; any other parent makes this cast throw
	 * ClassCastException.
	 */
	@Override
	@NotNull
	public PsiAspect getAspect() {
		return (PsiAspect)getParent();
	}

	/**
	 * The reference naming the target type must be a child of this field; getRequiredChildOfType
	 * fails when it is absent.
	 */
	@NotNull
	public PsiInterTypeReference getInterTypeReference() {
		return PsiTreeUtil.getRequiredChildOfType(this, PsiInterTypeReference.class);
	}

	/**
	 * Problems are reported on the identifier of the target class, and the result may be null.
	 */
	@Nullable
	public PsiElement getProblemTarget() {
		return AjPsiUtil.getContainingClassIdentifier(this);
	}
}
