package com.selradex.psi.impl;

import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoLabelRef;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The reference of a label's use in goto, break and continue: the labels of its function, not those of a function literal in it. */
public class GoLabelReference extends GoReferenceBase<GoLabelRef> {
  public GoLabelReference(@NotNull GoLabelRef element, @Nullable TextRange range) {
    super(element, range);
  }

  @Override
  public boolean processResolveVariants(@NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    PsiElement function = PsiTreeUtil.getParentOfType(myElement, GoFunctionOrMethodDeclaration.class, GoFunctionLit.class);
    for (GoLabelDefinition label : PsiTreeUtil.findChildrenOfType(function, GoLabelDefinition.class)) {
      if (PsiTreeUtil.getParentOfType(label, GoFunctionOrMethodDeclaration.class, GoFunctionLit.class) == function
          && !processor.execute(label, state)) return false;
    }
    return true;
  }
}
