// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch.impl.matcher.compiler;

import com.intellij.psi.PsiElement;
import com.intellij.structuralsearch.impl.matcher.CompiledPattern;

/** Compiles a pattern's elements: a variable gets its variable's handler. */
public class GlobalCompilingVisitor {
  private final CompileContext myContext;

  public GlobalCompilingVisitor(CompileContext context) {
    myContext = context;
  }

  public CompileContext getContext() {
    return myContext;
  }

  public void handle(PsiElement element) {
    String name = CompiledPattern.getTypedVarName(element);
    if (name != null) myContext.getPattern().setHandler(element, myContext.getPattern().getVariableHandler(name));
  }
}
