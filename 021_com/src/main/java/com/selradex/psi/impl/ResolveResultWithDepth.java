package com.selradex.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;

import org.jetbrains.annotations.NotNull;

/** A resolve result with the depth at which the walk found it (-1 for none recorded). */
public class ResolveResultWithDepth extends PsiElementResolveResult {
  private final int myDepth;

  public ResolveResultWithDepth(@NotNull PsiElement element, int depth) {
    super(element);
    myDepth = depth;
  }

  public int getDepth() {
    return myDepth;
  }
}
