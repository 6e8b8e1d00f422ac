/*
 * Models an AspectJ inter-type class declaration as a Java class element so Java tooling can treat
 * it as one. The element can be built from a syntax node or from a stub. Its containing class,
 * qualified name and problem target come from the AspectJ helpers, while its owning aspect is
 * simply its tree parent. Name resolution first runs the normal class lookup and then the
 * inter-type lookup.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.lang.aspectj.psi.stub.PsiInterTypeClassStub;
import com.intellij.lang.aspectj.psi.util.AjPsiUtil;
import com.intellij.lang.aspectj.psi.util.InterTypeResolveUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.PsiClassImpl;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiInterTypeClassImpl extends PsiClassImpl implements PsiInterTypeClass {

  public PsiInterTypeClassImpl(final ASTNode node) {
    super(node);
  }

  /**
   * Stub-based construction passes the AspectJ inter-type class element type to the Java class
   * base.
   */
  public PsiInterTypeClassImpl(final PsiInterTypeClassStub stub) {
    super(stub, AspectJElementType.INTER_TYPE_CLASS);
  }

  public PsiClass getContainingClass() {
    return AjPsiUtil.getContainingClass(this);
  }

  /**
   * Visitors that know AspectJ get the dedicated callback, and any other visitor sees an ordinary
   * Java class.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof AjElementVisitor) {
      ((AjElementVisitor)visitor).visitInterTypeClass(this);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Builds the name from the containing class, so "a.B" and a name "Inner" give "a.B.Inner". The
   * result is null if there is no containing class or that class has no qualified name.
   */
  public String getQualifiedName() {
    final PsiClass myContainingClass = getContainingClass();
    if (myContainingClass != null) {
      final String parentName = myContainingClass.getQualifiedName();
      if (parentName != null) {
        return parentName + "." + getName();
      }
    }
    return null;
  }

  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor,
                                     @NotNull final ResolveState state,
                                     @Nullable final PsiElement lastParent,
                                     @NotNull final PsiElement place) {
    // A false result from the processor means it has stopped, so the inter-type lookup is skipped
    // and false is passed on.
    if (!super.processDeclarations(processor, state, lastParent, place)) return false;
    return InterTypeResolveUtil.processDeclarationsInInterType(this, processor, state, lastParent, place);
  }

  @NotNull
  public PsiAspect getAspect() {
    // The cast assumes the parent is always the aspect, and any other parent throws.
    return (PsiAspect)getParent();
  }

  @NotNull
  public PsiInterTypeReference getInterTypeReference() {
    // Requires the inter-type reference child to exist, because the non-null return relies on it.
    return PsiTreeUtil.getRequiredChildOfType(this, PsiInterTypeReference.class);
  }

  /**
   * Problems are reported on the identifier that AjPsiUtil finds for the containing class.
   */
  public PsiElement getProblemTarget() {
    return AjPsiUtil.getContainingClassIdentifier(this);
  }
}
