/*
 * Models an AspectJ inter-type field declaration as a Java field so Java tooling can handle it. It
 * is built from a syntax node or from a field stub tagged with the AspectJ element type. Its
 * containing class and problem target come from AjPsiUtil, and its owning aspect is its tree
 * parent. Resolution runs the usual field lookup before the inter-type lookup, and the display
 * presentation is built on top of the inherited one.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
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

  public PsiInterTypeFieldImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public PsiInterTypeFieldImpl(final PsiFieldStub stub) {
    // The stub carries the AspectJ inter-type field element type, so the element can be rebuilt
    // from stubs.
    super(stub, AspectJElementType.INTER_TYPE_FIELD);
  }

  public PsiClass getContainingClass() {
    return AjPsiUtil.getContainingClass(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Only AspectJ-aware visitors get the inter-type callback, and other visitors treat this as a
    // plain field.
    if (visitor instanceof AjElementVisitor) {
      ((AjElementVisitor)visitor).visitInterTypeField(this);
    }
    else {
      super.accept(visitor);
    }
  }

  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor,
                                     @NotNull final ResolveState state,
                                     @Nullable final PsiElement lastParent,
                                     @NotNull final PsiElement place) {
    // Declarations from the field itself are offered first, and the inter-type step runs only if
    // the processor has not stopped.
    if (!super.processDeclarations(processor, state, lastParent, place)) return false;
    return InterTypeResolveUtil.processDeclarationsInInterType(this, processor, state, lastParent, place);
  }

  public ItemPresentation getPresentation() {
    // Starts from the default field presentation and lets the AspectJ helper adjust it for
    // inter-type display.
    return AjPresentationUtil.getInterTypeItemPresentation(this, super.getPresentation());
  }

  @NotNull
  public PsiAspect getAspect() {
    // Assumes the direct parent is the declaring aspect, and the cast fails otherwise.
    return (PsiAspect)getParent();
  }

  @NotNull
  public PsiInterTypeReference getInterTypeReference() {
    // The required child is the reference that names the target type, and its absence breaks the
    // non-null contract.
    return PsiTreeUtil.getRequiredChildOfType(this, PsiInterTypeReference.class);
  }

  @Nullable
  public PsiElement getProblemTarget() {
    return AjPsiUtil.getContainingClassIdentifier(this);
  }
}
