package com.selradex.inspections.core;

import com.intellij.psi.PsiElement;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.impl.GoPsiImplUtil;

import java.util.Collection;
import java.util.List;

/** The functions and methods a check looks for, found by what a call resolves to. */
public final class GoCallableDescriptorSet {
  private final List<GoCallableDescriptor> myDescriptors;

  public GoCallableDescriptorSet(Collection<? extends GoCallableDescriptor> descriptors) {
    myDescriptors = List.copyOf(descriptors);
  }

  /** The descriptor of the function or method the call resolves to, or null; strict compares whole import paths. */
  public GoCallableDescriptor find(GoCallExpr call, boolean strict) {
    GoReferenceExpression reference = GoPsiImplUtil.unwrapMulOrPar(call.getExpression());
    PsiElement resolved = reference != null ? reference.resolve() : null;
    if (!(resolved instanceof GoFunctionOrMethodDeclaration)) return null;
    for (GoCallableDescriptor descriptor : myDescriptors) {
      if (descriptor.matches((GoFunctionOrMethodDeclaration)resolved, strict)) return descriptor;
    }
    return null;
  }
}
