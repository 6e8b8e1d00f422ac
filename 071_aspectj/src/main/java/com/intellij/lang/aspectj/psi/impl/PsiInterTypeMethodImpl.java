/*
 * Models an AspectJ inter-type method declaration as a Java method so Java inspections and
 * navigation can treat it as one. It is created from a syntax node or from a method stub tagged
 * with the AspectJ element type. Its containing class and problem target come from AjPsiUtil, its
 * aspect is its parent, and its presentation wraps the inherited one. Lookups pass through the
 * normal method scope and then the inter-type scope.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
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
  public PsiInterTypeMethodImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public PsiInterTypeMethodImpl(final PsiMethodStub stub) {
    // This is the stub path, and it ties the element to the AspectJ inter-type method element
    // type.
    super(stub, AspectJElementType.INTER_TYPE_METHOD);
  }

  public PsiClass getContainingClass() {
    return AjPsiUtil.getContainingClass(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    // AspectJ visitors receive the inter-type callback, and other visitors fall back to the plain
    // Java method handling.
    if (visitor instanceof AjElementVisitor) {
      ((AjElementVisitor)visitor).visitInterTypeMethod(this);
    }
    else {
      super.accept(visitor);
    }
  }

  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor,
                                     @NotNull final ResolveState state,
                                     @Nullable final PsiElement lastParent,
                                     @NotNull final PsiElement place) {
    // Parameters and other normal method declarations are offered first, and stopping there ends
    // the lookup early.
    if (!super.processDeclarations(processor, state, lastParent, place)) return false;
    return InterTypeResolveUtil.processDeclarationsInInterType(this, processor, state, lastParent, place);
  }

  public ItemPresentation getPresentation() {
    // Wraps the default method presentation so the AspectJ helper can adjust how the method is
    // displayed.
    return AjPresentationUtil.getInterTypeItemPresentation(this, super.getPresentation());
  }

  @NotNull
  public PsiAspect getAspect() {
    // The parent is expected to be the aspect, and any other parent causes a ClassCastException.
    return (PsiAspect)getParent();
  }

  @NotNull
  public PsiInterTypeReference getInterTypeReference() {
    // The element must contain an inter-type reference child for this non-null result to hold.
    return PsiTreeUtil.getRequiredChildOfType(this, PsiInterTypeReference.class);
  }

  @Override
  @Nullable
  public PsiElement getProblemTarget() {
    // Errors are anchored on the identifier that AjPsiUtil locates for the containing class, not
    // on the whole method.
    return AjPsiUtil.getContainingClassIdentifier(this);
  }
}
